/*
 * Lazily created singleton that clears Glide's memory cache on the calling thread and its disk
 * cache on a new background thread.
 */
package com.lanvedex.client.kernel.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.lanvedex.client.kernel.QuickApplication;

/**
 * Clears Glide's picture caches.
 */
public class GlideCatchUtil {

    private static GlideCatchUtil instance;

    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    public void clearCacheMemory() {
        // Glide's memory clear must run on the main thread, so calls from other threads do
        // nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(QuickApplication.getInstance()).clearMemory();
        }
    }

    /**
     * Glide clears its disk cache only off the main thread.
     */
    public void cleanCatchDisk() {
        // Each call starts a fresh thread, and nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(QuickApplication.getInstance()).clearDiskCache();
            }
        }).start();
    }
}
