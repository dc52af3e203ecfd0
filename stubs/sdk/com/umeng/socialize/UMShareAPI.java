// Stand-in for the Umeng socialize SDK (sign-in and share service): sign-in answers with an account derived from the platform and the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Unlike the Umeng SDK, which hands sign-in to the platform's app, this stub answers on the
     * main thread with an openid derived from the platform and the device's Android ID, and an
     * empty icon URL.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        if (platform != null) {
            String openid = openIdFor(activity, platform);
            String prefix = platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户";
            data.put("openid", openid);
            data.put("screen_name", prefix + openid.substring(openid.length() - 4));
            data.put("iconurl", "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (platform == null) {
                    listener.onError(null, ACTION_GET_INFO, new IllegalArgumentException("platform is null"));
                } else {
                    listener.onComplete(platform, ACTION_GET_INFO, data);
                }
            }
        });
    }

    /**
     * Does nothing in this stub, whereas the Umeng SDK needs this call to finish a sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String openIdFor(Context context, SHARE_MEDIA platform) {
        String device = null;
        try {
            device = Settings.Secure.getString((context != null ? context : appContext).getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (device == null || device.length() == 0) {
            device = "unknown-device";
        }
        String seed = platform.name() + ":" + device;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(seed.hashCode()).toUpperCase();
        }
    }
}
