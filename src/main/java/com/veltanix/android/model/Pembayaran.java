/*
 * Parcelable holder of five Strings, so a value can be passed between Android components inside a
 * Parcel. writeToParcel and the protected Parcel constructor, reached through CREATOR, move the
 * fields in one fixed order, and the two must stay in step.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pembayaran implements Parcelable {

    private String kode;
    private String nama;
    private String images;
    private String terms;
    private String biayaAdmin;

    public Pembayaran(String kode, String nama, String images, String terms, String biayaAdmin) {
        this.kode = kode;
        this.nama = nama;
        this.images = images;
        this.terms = terms;
        this.biayaAdmin = biayaAdmin;
    }

    /**
     * Leaves biayaAdmin null. writeToParcel still writes it, and Parcel.writeString and readString
     * carry null through, so a copy read back also has a null biayaAdmin.
     */
    public Pembayaran(String kode, String nama, String images, String terms) {
        this.kode = kode;
        this.nama = nama;
        this.images = images;
        this.terms = terms;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getBiayaAdmin()
    {
        return biayaAdmin;
    }

    public void setBiayaAdmin(String biayaAdmin)
    {
        this.biayaAdmin = biayaAdmin;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is kode, nama, images, terms, biayaAdmin and must match the reads in the
        // Parcel constructor. Swapping two writes would put each value into the other's field
        // without any error.
        parcel.writeString(kode);
        parcel.writeString(nama);
        parcel.writeString(images);
        parcel.writeString(terms);
        parcel.writeString(biayaAdmin);
    }

    public static final Creator<Pembayaran> CREATOR = new Creator<Pembayaran>() {
        @Override
        public Pembayaran createFromParcel(Parcel in) {
            return new Pembayaran(in);
        }
        @Override
        public Pembayaran[] newArray(int size) {
            return new Pembayaran[size];
        }
    };

    protected Pembayaran(Parcel in) {
        kode     = in.readString();
        nama     = in.readString();
        images   = in.readString();
        terms    = in.readString();
        biayaAdmin = in.readString();
    }
}
