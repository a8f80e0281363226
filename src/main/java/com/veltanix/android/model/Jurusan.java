package com.veltanix.android.model;

import android.os.Parcel;

/**
 * A destination outlet reachable from a branch; it has the same fields as a branch.
 */
public class Jurusan extends Cabang {

    public Jurusan() {
    }

    protected Jurusan(Parcel in) {
        super(in);
    }

    public static final Creator<Jurusan> CREATOR = new Creator<Jurusan>() {
        @Override
        public Jurusan createFromParcel(Parcel in) {
            return new Jurusan(in);
        }

        @Override
        public Jurusan[] newArray(int size) {
            return new Jurusan[size];
        }
    };
}
