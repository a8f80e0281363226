package com.veltanix.android;

/**
 * Build constants. The flavor decides which branches the code takes; API_URL is the one setting
 * that points the app at its backend.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String FLAVOR = "sunjaya";
    public static final String API_URL = "http://127.0.0.1:8787/";
}
