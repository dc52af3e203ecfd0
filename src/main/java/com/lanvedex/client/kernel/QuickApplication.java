package com.lanvedex.client.kernel;

import android.app.Application;

/**
 * Base application: keeps the running instance so that code without a Context can reach one.
 */
public class QuickApplication extends Application {

    private static QuickApplication instance;

    public static QuickApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
