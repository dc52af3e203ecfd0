// Stands in for the Alipay SDK call (the SDK is not on the class path): it never reports a payment.
package com.lanvedex.client.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Alipay: pays the server-signed order string; the listener gets the result on the main thread.
 */
public class DoAlipay {

    /** Order payment failed */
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
         * @param resultStr Alipay's resultStatus (9000 is success)
         * @param txt       result text
         * @param isSucc    whether the payment succeeded
         */
        void OnResult(String resultStr, String txt, boolean isSucc);
    }
}
