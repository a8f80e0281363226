/*
 * Three public fields with no accessors; img starts at 0.
 */
package com.veltanix.android.model;

public class Promo {

    public String name;
    public String url;
    public int img;
}
