/*
 * Parcelable holder of two promo Strings, an int nominal and a kursi String. writeToParcel sends
 * them through a Parcel, and the protected constructor that CREATOR calls rebuilds them.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoJadwal implements Parcelable {

    private String kode_promo;
    private String nama_promo;
    private int nominal;
    /**
     * kursi is a single String, not a Kursi object, so whatever it holds is kept as plain text.
     */
    private String kursi;

    public String getKode_promo() {
        return kode_promo;
    }

    public void setKode_promo(String kode_promo) {
        this.kode_promo = kode_promo;
    }

    public String getNama_promo() {
        return nama_promo;
    }

    public void setNama_promo(String nama_promo) {
        this.nama_promo = nama_promo;
    }

    public int getNominal() {
        return nominal;
    }

    public void setNominal(int nominal) {
        this.nominal = nominal;
    }

    public String getKursi() {
        return kursi;
    }

    public void setKursi(String kursi) {
        this.kursi = kursi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes String, String, int, String. readInt in the constructor must stay at the same
        // third position; otherwise the int slot and a String slot are read as the wrong type and
        // the values come out wrong.
        parcel.writeString(kode_promo);
        parcel.writeString(nama_promo);
        parcel.writeInt(nominal);
        parcel.writeString(kursi);
    }

    public static final Creator<PromoJadwal> CREATOR = new Creator<PromoJadwal>() {
        @Override
        public PromoJadwal createFromParcel(Parcel in) {
            return new PromoJadwal(in);
        }
        @Override
        public PromoJadwal[] newArray(int size) {
            return new PromoJadwal[size];
        }
    };

    protected PromoJadwal(Parcel in) {
        kode_promo = in.readString();
        nama_promo = in.readString();
        nominal    = in.readInt();
        kursi      = in.readString();
    }

    /**
     * Leaves all three Strings null and nominal at 0.
     */
    public PromoJadwal() {

    }
}
