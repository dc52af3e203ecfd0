/*
 * Helpers that build Intents to start screens, optionally with a Bundle of extras. The toast shows
 * through the application Context, so it works without an Activity at hand.
 */
package com.lanvedex.client.kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvedex.client.kernel.QuickApplication;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a Context that is not an Activity, such as the application,
        // needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        startActivityForResult(activity, clazz, null, requestCode);
    }

    /**
     * Takes an Activity because only an Activity receives the result matched by requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the url in the system browser.
     */
    public static void jumpBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void toast(String msg) {
        // Null, empty or the literal text "null" shows nothing, as StringUtils.isEmpty judges it.
        if (StringUtils.isNotEmpty(msg)) {
            Toast.makeText(QuickApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
