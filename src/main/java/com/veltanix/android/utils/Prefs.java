/*
 * Every accessor opens the private "veltanix" preference file through App.getContext(), so
 * App.onCreate must have run before any call. Writes use apply(), which updates memory at once and
 * saves to disk in the background. The four page addresses fall back to API_URL plus a page path
 * until a setter stores one. The seat count defaults to 0.
 */
package com.veltanix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltanix.android.App;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.model.User;

/**
 * The stored session, the web page addresses and the seat count picked on the seat map.
 */
public class Prefs {

    private static final String FULLNAME = "fullname";
    private static final String PHONE = "phone";
    private static final String EMAIL = "email";
    private static final String ADDRESS = "address";
    private static final String TOKEN_LOGIN = "token_login";
    private static final String SELECTED_SEAT = "selected_seat";
    private static final String URL_NEARBY = "url_nearby";
    private static final String URL_ABOUT = "url_about";
    private static final String URL_PRIVACY = "url_privacy";
    private static final String URL_PAYMENT_METHOD = "url_payment_method";

    /**
     * Opens the file through App's static context, so a call made before App.onCreate has no
     * context to use.
     */
    public static SharedPreferences get() {
        return App.getContext().getSharedPreferences("veltanix", Context.MODE_PRIVATE);
    }

    /**
     * Never null; with no session every field is "".
     */
    public static User getUser() {
        // Every field defaults to "", so a missing session gives a User with empty strings, not
        // null.
        User user = new User();
        user.fullname = get().getString(FULLNAME, "");
        user.phone = get().getString(PHONE, "");
        user.email = get().getString(EMAIL, "");
        user.address = get().getString(ADDRESS, "");
        return user;
    }

    /**
     * A null field is stored as a removed key, the platform's rule for putString, and so reads
     * back as "".
     */
    public static void setSession(User user) {
        get().edit().putString(FULLNAME, user.fullname).putString(PHONE, user.phone)
                .putString(EMAIL, user.email).putString(ADDRESS, user.address).apply();
    }

    /**
     * Clears the profile and the login token together. The selected seat count and the page
     * addresses survive.
     */
    public static void unsetSession() {
        get().edit().remove(FULLNAME).remove(PHONE).remove(EMAIL).remove(ADDRESS)
                .remove(TOKEN_LOGIN).apply();
    }

    public static void setTokenLogin(String token) {
        get().edit().putString(TOKEN_LOGIN, token).apply();
    }

    public static int getSelectedSeat() {
        // Returns 0 until a count has been stored.
        return get().getInt(SELECTED_SEAT, 0);
    }

    public static void setSelectedSeat(int count) {
        get().edit().putInt(SELECTED_SEAT, count).apply();
    }

    public static String getUrlNearby() {
        // The default needs API_URL to end with "/": API_URL followed by "halaman/nearby" gives
        // the page address. The other page getters follow the same pattern.
        return get().getString(URL_NEARBY, BuildConfig.API_URL + "halaman/nearby");
    }

    public static void setUrlNearby(String url) {
        get().edit().putString(URL_NEARBY, url).apply();
    }

    public static String getUrlAbout() {
        return get().getString(URL_ABOUT, BuildConfig.API_URL + "halaman/about");
    }

    public static void setUrlAbout(String url) {
        get().edit().putString(URL_ABOUT, url).apply();
    }

    public static String getUrlPrivacy() {
        return get().getString(URL_PRIVACY, BuildConfig.API_URL + "halaman/privacy");
    }

    public static void setUrlPrivacy(String url) {
        get().edit().putString(URL_PRIVACY, url).apply();
    }

    public static String getUrlPaymentMethod() {
        return get().getString(URL_PAYMENT_METHOD, BuildConfig.API_URL + "halaman/cara-pembayaran");
    }

    public static void setUrlPaymentMethod(String url) {
        get().edit().putString(URL_PAYMENT_METHOD, url).apply();
    }
}
