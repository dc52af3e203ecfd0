/*
 * Handles payment for the in-app order page. The page calls onPay through the JavaScript bridge,
 * which starts a WeChat or Alipay payment depending on payType and stores the order id in payId
 * once the payment callback reports back. A broadcast receiver, registered for the lifetime of the
 * activity, then passes the user id and that payId to the page's payOrder function. payId is the
 * state shared by the two paths, and onBack lets the page close the activity.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.pay.DoAlipay;
import com.lanvedex.client.pay.wxpay.WxpayHelper;
import com.lanvedex.client.qqxl.UniApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class DissWebOrderActivity extends DissWebActivity {


    @Override
    @JavascriptInterface
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the receiver only runs while this activity
        // exists.
        registerReceiver(payReceiver, new IntentFilter("com.ectc.client.hcqq.payflag"));//支付成功回调
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);//注销支付成功回调
    }

    /**
     * Calls the page's payOrder only when a payment callback has set payId; otherwise the
     * broadcast is ignored. The script runs only on API 19 and later, and its result is discarded.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotEmpty(payId)) {
                        String jsmethod = "javascript:payOrder('%1$s','%2$s')";
                        // Example: user id 42 and payId A7 give javascript:payOrder('42','A7').
                        final String jsStr =  String.format(jsmethod,UniApplication.getInstance().getUserInfo().getUserId(),payId);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {
                                }

                            });

                        }
                    }
                }
            });


        }
    };

    @Override
    @JavascriptInterface
    public void onPay(final String paystr, final String payType, final String id, String orderid) {
        MobclickAgent.onEvent(this, "100061");
        // Bridge methods are called off the UI thread, so the payment calls are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a broadcast arriving during this payment cannot report the
                // previous order.
                payId = "";
                // payType "0" parses paystr into a string map for WeChat pay, "1" passes it to
                // Alipay unchanged, and any other value starts nothing.
                if ("0".equals(payType)) {
                    final Map<String, String> wxstr = GsonHelper.jsonToMap(paystr, new TypeToken<Map<String, String>>() {
                    });
                    WxpayHelper.getInstent(DissWebOrderActivity.this);
                    WxpayHelper.pay(wxstr, DissWebOrderActivity.this, new WxpayHelper.onWxpayPaylistener() {
                        @Override
                        public void payResult(String result) {
                            // Set for any result string, while the Alipay path requires isSucc.
                            payId = id;
                            setResult(RESULT_OK);
                            MobclickAgent.onEvent(DissWebOrderActivity.this, "100060");
                        }
                    });
                } else if ("1".equals(payType)) {//阿里支付
                    new DoAlipay().payAlipay(paystr, DissWebOrderActivity.this, new DoAlipay.OnPayCompleteResyltListener() {
                        @Override
                        public void OnResult(String resultStr, String txt, boolean isSucc) {
                            if (isSucc) {
                                payId = id;
                                setResult(RESULT_OK);
                                MobclickAgent.onEvent(DissWebOrderActivity.this, "100060");
                            }
                            // The result screen opens on failure as well, with isSucc in its
                            // extras.
                            Bundle b = new Bundle();
                            b.putBoolean("isSucc", isSucc);
                            ActivityUtils.startActivity(DissWebOrderActivity.this, AliPayEntryActivity.class, b);
                        }
                    });
                }
            }
        });
    }
}
