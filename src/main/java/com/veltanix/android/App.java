package com.veltanix.android;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the static helpers in utils.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
