package com.veltanix.android.model;

/**
 * One passenger-count choice: the count and its label.
 */
public class JmlPenumpang {
    public int jmlPenumpang;
    public String penumpang;
}
