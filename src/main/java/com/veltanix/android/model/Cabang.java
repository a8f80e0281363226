/*
 * A plain data holder. ApiHelper fills it from the backend with Gson (Cabang[].class), and screens
 * pass it between each other as a Parcelable. Its five string fields go into the parcel and come
 * back out in one fixed order, and Jurusan reuses both the parcel constructor and writeToParcel.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A branch (outlet) that departures leave from.
 */
public class Cabang implements Parcelable {
    private String id;
    private String kode;
    private String nama;
    private String alamat;
    private String kota;

    /**
     * The no-argument constructor lets Gson create instances before it sets the fields.
     */
    public Cabang() {
    }

    /**
     * Read order must match writeToParcel exactly. Swapping two lines would silently put values
     * into the wrong fields, because every field is a String.
     */
    protected Cabang(Parcel in) {
        id = in.readString();
        kode = in.readString();
        nama = in.readString();
        alamat = in.readString();
        kota = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getKode() {
        return kode;
    }

    public String getNama() {
        return nama;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getKota() {
        return kota;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode);
        dest.writeString(nama);
        dest.writeString(alamat);
        dest.writeString(kota);
    }

    public static final Creator<Cabang> CREATOR = new Creator<Cabang>() {
        @Override
        public Cabang createFromParcel(Parcel in) {
            return new Cabang(in);
        }

        @Override
        public Cabang[] newArray(int size) {
            return new Cabang[size];
        }
    };
}
