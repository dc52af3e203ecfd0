/*
 * Static getters and setters over the private "config" preferences file, reached through the
 * application instance. QuickApplication.onCreate must therefore have run first.
 */
package com.lanvedex.client.kernel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvedex.client.kernel.QuickApplication;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtil {

    private static SharedPreferences sp() {
        return QuickApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while later reads see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
