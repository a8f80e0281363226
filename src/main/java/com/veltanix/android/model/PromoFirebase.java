/*
 * Parcelable holder of two Strings, nama and icon. A public empty constructor leaves both null,
 * and a protected one reads them back from a Parcel through CREATOR.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoFirebase implements Parcelable {

    private String nama;
    private String icon;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // icon is written before nama, the reverse of field order. The Parcel constructor reads in
        // the same icon-then-nama order, so both sides must change together.
        parcel.writeString(icon);
        parcel.writeString(nama);
    }

    public static final Creator<PromoFirebase> CREATOR = new Creator<PromoFirebase>() {
        @Override
        public PromoFirebase createFromParcel(Parcel in) {
            return new PromoFirebase(in);
        }
        @Override
        public PromoFirebase[] newArray(int size) {
            return new PromoFirebase[size];
        }
    };

    protected PromoFirebase(Parcel in) {
        icon  = in.readString();
        nama  = in.readString();
    }

    public PromoFirebase(){

    }
}
