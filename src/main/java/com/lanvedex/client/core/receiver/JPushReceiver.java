/*
 * Receives JPush broadcasts and branches on the intent action. Registration IDs, arriving
 * notifications and connection changes are only logged, a tapped notification opens
 * MessageActivity or signals the app with a broadcast, and a custom message goes to
 * processCustomMessage. That method compares a uuid in the message extras with the signed-in
 * user's uuid held by UniApplication and, on a mismatch, clears the stored user, drops the push
 * alias and sends the user to the login screen. The receiver keeps no state of its own between
 * broadcasts.
 */
package com.lanvedex.client.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.view.activity.LoginPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch except connection-change and the fallback reads its values from this
        // bundle.
        Bundle bundle = intent.getExtras();
        LogUtils.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.d("[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The raw message text is only logged here; processCustomMessage works from the JSON
            // in EXTRA_EXTRA, not from this text.
            LogUtils.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            try {
                // A notification whose extras are not valid JSON raises JSONException here, which
                // is caught and printed so onReceive still returns normally.
                JSONObject obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                if (obj.has("msg_type")) {
                    LogUtils.d(obj.getString("msg_type"));
                    if (ReceiverConstants.JPUSH_TYPE_INFORMATION.equals(obj.getString("msg_type"))) {

                    } else if (ReceiverConstants.JPUSH_TYPE_NEWS.equals(obj.getString("msg_type"))) {

                    } else if (ReceiverConstants.JPUSH_TYPE_SYSS.equals(obj.getString("msg_type"))) {

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d("[MyReceiver] 用户点击打开了通知");
            try {
                // If the extras fail to parse, JSONException jumps past the launch code below, so
                // tapping the notification then opens nothing.
                JSONObject obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));

                // If the app process is alive, open MessageActivity directly. NEW_TASK is required
                // when starting an activity from a receiver context, and CLEAR_TOP reuses an
                // existing MessageActivity instead of stacking another. Otherwise the app is
                // signalled with the "com.lanvedex.client.qqxl" broadcast.
                if (SystemUtil.isAppAlive(context, "com.lanvedex.client.qqxl")) {
                    Intent i = new Intent(context, MessageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    context.sendBroadcast(new Intent("com.lanvedex.client.qqxl"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent, so a missing flag is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Appends nothing from the bundle and returns an empty string, so the extras part of the log
     * line in onReceive carries no bundle content.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    // 账号在其他设备登录时，清除登录信息并跳转到登录页
    private void processCustomMessage(Context context, Bundle bundle) {
        try {
            JSONObject obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            // With no signed-in user, meaning an empty local uuid, there is nothing to log out, so
            // the message is ignored.
            if (StringUtils.isEmpty(UniApplication.getInstance().getUserInfo().getUuid())) {
                return;
            }
            // Logs out only when the message names a different uuid: local uuid a1 with msg_uuid
            // b2 logs out, while msg_uuid a1 or a message without msg_uuid leaves the session
            // alone.
            if (obj != null && obj.has("msg_uuid") && !obj.optString("msg_uuid").equals(UniApplication.getInstance().getUserInfo().getUuid())) {
                context.sendBroadcast(new Intent(Constants.TOKEN_BROADCAST_FLAG));
                // Phone and head are read from the current user before UserBean.clear() runs, then
                // saved as a fresh UserBean holding just those two values.
                UserBean usertemp = new UserBean();
                usertemp.setPhone(UniApplication.getInstance().getUserInfo().getPhone());
                usertemp.setHead(UniApplication.getInstance().getUserInfo().getHead());
                UserBean.clear();
                usertemp.save();
                // An empty alias is set with no callback, dropping the alias bound for the
                // previous account.
                JPushInterface.setAlias(context, "", null);
                ActivityUtils.startActivity(context, LoginPrimaryActivity.class);
                ActivityUtils.toast("您的账号已在其他设备登录，如非本人操作请及时修改密码。");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
