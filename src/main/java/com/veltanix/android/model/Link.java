/*
 * Plain holder of sixteen String values: links, ids and active flags for Facebook, Instagram and
 * Twitter, several other URLs, a version_code and a web_active flag. It has only the implicit
 * no-argument constructor, so every field starts null and is set one at a time. Accessor names
 * keep the field names' underscores, e.g. getUrl_payment_method.
 */
package com.veltanix.android.model;

public class Link {

    /**
     * The four *_active flags are Strings, not booleans, so callers decide which text counts as
     * active. The class stores whatever it is given, including null.
     */
    private String fb_active;
    private String id_facebook;
    private String id_instagram;
    private String id_twitter;
    private String insta_active;
    private String twit_active;
    private String url_facebook;
    private String url_instagram;
    private String url_twitter;
    private String url_web;
    /**
     * Like every URL field here, this is stored unchecked; an empty or malformed address comes
     * back from its getter exactly as set.
     */
    private String url_about;
    private String url_privacy;
    private String url_nearby;
    private String url_payment_method;
    /**
     * version_code is text too, so comparing it with an integer version needs a parse first. A
     * non-numeric value would fail at that parse, not when it is stored here.
     */
    private String version_code;
    private String web_active;

    public String getUrl_payment_method() {
        return url_payment_method;
    }

    public void setUrl_payment_method(String url_payment_method) {
        this.url_payment_method = url_payment_method;
    }

    public String getUrl_nearby() {
        return url_nearby;
    }

    public void setUrl_nearby(String url_nearby) {
        this.url_nearby = url_nearby;
    }

    public String getFb_active() {
        return fb_active;
    }

    public void setFb_active(String fb_active) {
        this.fb_active = fb_active;
    }

    public String getId_facebook() {
        return id_facebook;
    }

    public void setId_facebook(String id_facebook) {
        this.id_facebook = id_facebook;
    }

    public String getId_instagram() {
        return id_instagram;
    }

    public void setId_instagram(String id_instagram) {
        this.id_instagram = id_instagram;
    }

    public String getId_twitter() {
        return id_twitter;
    }

    public void setId_twitter(String id_twitter) {
        this.id_twitter = id_twitter;
    }

    public String getInsta_active() {
        return insta_active;
    }

    public void setInsta_active(String insta_active) {
        this.insta_active = insta_active;
    }

    public String getTwit_active() {
        return twit_active;
    }

    public void setTwit_active(String twit_active) {
        this.twit_active = twit_active;
    }

    public String getUrl_facebook() {
        return url_facebook;
    }

    public void setUrl_facebook(String url_facebook) {
        this.url_facebook = url_facebook;
    }

    public String getUrl_instagram() {
        return url_instagram;
    }

    public void setUrl_instagram(String url_instagram) {
        this.url_instagram = url_instagram;
    }

    public String getUrl_twitter() {
        return url_twitter;
    }

    public void setUrl_twitter(String url_twitter) {
        this.url_twitter = url_twitter;
    }

    public String getUrl_web() {
        return url_web;
    }

    public void setUrl_web(String url_web) {
        this.url_web = url_web;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getWeb_active() {
        return web_active;
    }

    public void setWeb_active(String web_active) {
        this.web_active = web_active;
    }

    public String getUrl_about() {
        return url_about;
    }

    public void setUrl_about(String url_about) {
        this.url_about = url_about;
    }

    public String getUrl_privacy() {
        return url_privacy;
    }

    public void setUrl_privacy(String url_privacy) {
        this.url_privacy = url_privacy;
    }
}
