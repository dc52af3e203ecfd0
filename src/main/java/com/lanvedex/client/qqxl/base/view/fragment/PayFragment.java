/*
 * Lets the user pay for the bag set by setBagid through WeChat Pay or Alipay. A choice closes the
 * dialog, shows progress and asks the server for an order through WxPayApi or AliPayApi. The
 * WeChat reply's fields, minus status and msg, go to WxpayHelper as the prepay map. The Alipay
 * reply's orderInfo goes to DoAlipay, and a success opens AliPayEntryActivity. Every listener
 * works on the activity captured at click time, and the two success listeners check it with canPay
 * before handing over.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.pay.DoAlipay;
import com.lanvedex.client.pay.wxpay.WxpayHelper;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseFragment;
import com.lanvedex.client.qqxl.base.request.api.AliPayApi;
import com.lanvedex.client.qqxl.base.request.api.WxPayApi;
import com.lanvedex.client.qqxl.base.view.activity.AliPayEntryActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pay method ("pay" fragment of PayWayDialog): setBagid first; WeChat or Alipay orders on the server,
 * then hands the order to that payment. The result page broadcasts payflag on success.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {
    String bagid;
    Dialog dialog;
    /**
     * Activity captured when an order starts; the listeners use it for the progress dialog and the
     * payment calls.
     */
    Activity payActivity;

    public void setBagid(String bagid) {
        this.bagid = bagid;
    }

    /**
     * The enclosing dialog, closed after a choice or cancel.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initView() {
        baseview.findViewById(R.id.lyt_wxpay).setOnClickListener(this);
        baseview.findViewById(R.id.lyt_alipay).setOnClickListener(this);
        baseview.findViewById(R.id.tv_canel).setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_wxpay:
                order(true);
                break;
            case R.id.lyt_alipay:
                order(false);
                break;
            case R.id.tv_canel:
                dismissDialog();
                break;
        }
    }

    void order(boolean wx) {
        // Without a bag id no order is made and the dialog stays open.
        if (StringUtils.isEmpty(bagid)) {
            ActivityUtils.toast("卡包信息有误，请返回重试");
            return;
        }
        // The dialog is closed before the request, so the progress dialog below is shown on the
        // activity.
        dismissDialog();
        payActivity = getActivity();
        UtilMethod.showProgressDialog(payActivity);
        if (wx) {
            RequestManager.getInstance().call(new WxPayApi(new WxPayApi.WxPayParams(bagid), wxListener, errorListener));
        } else {
            RequestManager.getInstance().call(new AliPayApi(new AliPayApi.AliPayParams(bagid), aliListener, errorListener));
        }
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    boolean canPay() {
        // A payment is handed over only while the captured activity exists and is not finishing.
        return payActivity != null && !payActivity.isFinishing();
    }

    Response.Listener<JSONObject> wxListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(payActivity);
            // A failed request, an empty reply or a closing activity ends here with just the
            // progress dismissed.
            if (!HandleCode.requestSuccess() || response == null || !canPay()) {
                return;
            }
            // Prepay parameters sit at the top level with status and msg
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = response.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Example: a reply holding status, msg and the prepay keys gives a map of only the
                // prepay keys, each value as a string.
                if (!"status".equals(key) && !"msg".equals(key)) {
                    map.put(key, response.optString(key));
                }
            }
            // WxpayHelper is set up with the activity before pay is called on it.
            WxpayHelper.getInstent(payActivity);
            WxpayHelper.pay(map, payActivity, new WxpayHelper.onWxpayPaylistener() {
                @Override
                public void payResult(String result) {
                    // This only logs that WeChat Pay was started.
                    LogUtils.d("wxpay started: " + result);
                }
            });
        }
    };

    Response.Listener<JSONObject> aliListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            UtilMethod.dismissProgressDialog(payActivity);
            if (!HandleCode.requestSuccess() || response == null || !canPay()) {
                return;
            }
            // Captured so the result callback uses this activity even if payActivity changes
            // later.
            final Activity activity = payActivity;
            new DoAlipay().payAlipay(response.optString("orderInfo"), activity, new DoAlipay.OnPayCompleteResyltListener() {
                @Override
                public void OnResult(String resultStr, String txt, boolean isSucc) {
                    if (isSucc) {
                        Bundle b = new Bundle();
                        b.putBoolean("isSucc", true);
                        ActivityUtils.startActivity(activity, AliPayEntryActivity.class, b);
                    } else {
                        // Shows the reason when DoAlipay gives one, otherwise a plain
                        // payment-not-finished toast.
                        ActivityUtils.toast(StringUtils.isEmpty(txt) ? "支付未完成" : "支付未完成：" + txt);
                    }
                }
            });
        }
    };

    /**
     * Shared by both order requests: it closes the progress, logs the error and shows a network
     * toast.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            UtilMethod.dismissProgressDialog(payActivity);
            LogUtils.i("error.getMessage(): " + error.getMessage());
            ActivityUtils.toast("网络异常，请稍后重试");
        }
    };
}
