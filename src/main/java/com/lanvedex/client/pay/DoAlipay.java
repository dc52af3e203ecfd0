// Stands in for the Alipay SDK call (the SDK is not on the class path): it never reports a payment.
package com.lanvedex.client.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 支付宝支付：把服务器签好的订单串交给支付宝，结果在主线程通过监听返回。
 */
public class DoAlipay {

    /** 订单支付失败 */
    public static final String STATUS_FAILED = "4000";

    public void payAlipay(final String orderInfo, final Activity activity, final OnPayCompleteResyltListener listener) {
        if (listener == null) {
            return;
        }
        final String memo = TextUtils.isEmpty(orderInfo) ? "订单信息为空，无法支付" : "未能调起支付宝，订单未支付";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                listener.OnResult(STATUS_FAILED, memo, false);
            }
        });
    }

    public interface OnPayCompleteResyltListener {
        /**
         * @param resultStr 支付宝返回的 resultStatus（9000 为成功）
         * @param txt       结果说明
         * @param isSucc    是否支付成功
         */
        void OnResult(String resultStr, String txt, boolean isSucc);
    }
}
