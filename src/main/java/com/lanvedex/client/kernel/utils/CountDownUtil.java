package com.lanvedex.client.kernel.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * One countdown per key, shared by every screen. A running countdown sends message 0 to the
 * key's handler each second and message 1 when it ends; getCountDown is the seconds already
 * counted (0 when idle).
 */
public class CountDownUtil {

    private static final int DURATION = 60;
    private static CountDownUtil instance;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Boolean> running = new HashMap<>();

    public static synchronized CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    public synchronized void initRunnable(Handler handler, String key) {
        handlers.put(key, handler);
    }

    public synchronized int getCountDown(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public int getDuration(String key) {
        return DURATION;
    }

    /**
     * A countdown already running for the key goes on, and the new runnable ends at once.
     */
    public Runnable getRunnable(final String key) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (CountDownUtil.this) {
                    if (Boolean.TRUE.equals(running.get(key))) {
                        return;
                    }
                    running.put(key, true);
                }
                try {
                    while (getCountDown(key) < DURATION) {
                        synchronized (CountDownUtil.this) {
                            counts.put(key, getCountDown(key) + 1);
                        }
                        send(key, 0);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    synchronized (CountDownUtil.this) {
                        counts.put(key, 0);
                        running.put(key, false);
                    }
                    send(key, 1);
                }
            }
        };
    }

    private void send(String key, int what) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(key);
        }
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
