/*
 * Writes to Log only when BuildConfig.DEBUG is true. i and the one-argument e use the fixed tag.
 * String.valueOf makes a null message appear as "null".
 */
package com.veltanix.android.utils;

import android.util.Log;

import com.veltanix.android.BuildConfig;

/**
 * Log helpers that write only in debug builds.
 */
public class Debug {

    private static final String TAG = "Veltanix";

    public static void e(String tag, String message) {
        if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void i(String message) {
        if (BuildConfig.DEBUG) Log.i(TAG, String.valueOf(message));
    }
}
