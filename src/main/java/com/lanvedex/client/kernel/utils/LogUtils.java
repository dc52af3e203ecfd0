/*
 * Logs at debug, info, warn and error under one fixed tag. String.valueOf turns a null message
 * into "null", so Log never receives null.
 */
package com.lanvedex.client.kernel.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "qqxl";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
