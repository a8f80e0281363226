package com.veltanix.android.model;

/**
 * One booking in the history list.
 */
public class History {
    public String kodeBooking;
    public String status;
    public String cabangAsal;
    public String cabangTujuan;
    public String tanggalBerangkat;
    public String jamBerangkat;
    public String waktuPesan;
}
