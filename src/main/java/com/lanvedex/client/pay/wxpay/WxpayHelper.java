package com.lanvedex.client.pay.wxpay;

import android.app.Activity;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * WeChat Pay: sends a PayReq from the server's prepay data; WXPayEntryActivity gets the result.
 */
public class WxpayHelper {

    private static IWXAPI api;

    public static IWXAPI getInstent(Activity activity) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), Constants.WXAPP_ID);
            api.registerApp(Constants.WXAPP_ID);
        }
        return api;
    }

    /**
     * Map keys: WeChat pay's appid, partnerid, prepayid, package, noncestr, timestamp, sign.
     * Calls payResult once WeChat has the request; payFail if WeChat is missing or can't start it.
     */
    public static void pay(Map<String, String> map, Activity activity, onWxpayPaylistener listener) {
        IWXAPI wxapi = getInstent(activity);
        if (map == null || map.isEmpty()) {
            fail(listener, "支付参数错误，支付未完成");
            return;
        }
        if (!wxapi.isWXAppInstalled()) {
            fail(listener, "未安装微信，支付未完成");
            return;
        }
        PayReq req = new PayReq();
        req.appId = map.containsKey("appid") ? map.get("appid") : Constants.WXAPP_ID;
        req.partnerId = map.get("partnerid");
        req.prepayId = map.get("prepayid");
        req.packageValue = map.containsKey("package") ? map.get("package") : "Sign=WXPay";
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        req.sign = map.get("sign");
        if (!wxapi.sendReq(req)) {
            fail(listener, "无法调起微信，支付未完成");
            return;
        }
        LogUtils.d("wxpay request sent: " + req.prepayId);
        if (listener != null) {
            listener.payResult(req.prepayId);
        }
    }

    private static void fail(onWxpayPaylistener listener, String msg) {
        if (listener != null) {
            listener.payFail(msg);
        } else {
            ActivityUtils.toast(msg);
        }
    }

    public static abstract class onWxpayPaylistener {
        /**
         * The pay request was handed to WeChat; result is the prepay id.
         */
        public abstract void payResult(String result);

        /**
         * The payment could not start; by default the reason is shown.
         */
        public void payFail(String msg) {
            ActivityUtils.toast(msg);
        }
    }
}
