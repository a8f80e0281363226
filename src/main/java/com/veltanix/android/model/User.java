/*
 * Profile fields that Prefs stores and reads back as the session.
 */
package com.veltanix.android.model;

public class User {
    public String fullname;
    public String phone;
    public String email;
    public String address;
}
