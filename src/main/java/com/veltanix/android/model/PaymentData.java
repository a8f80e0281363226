/*
 * Holds the payment form as one sorted map. For a parcel, the whole TreeMap is written as a single
 * Serializable object, so it comes back as a TreeMap and keeps its key order.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * The form fields a payment page is posted with, sorted by key.
 */
public class PaymentData implements Serializable, Parcelable {
    public TreeMap<String, String> payment_data;

    public PaymentData() {
    }

    @SuppressWarnings("unchecked")
    protected PaymentData(Parcel in) {
        // The cast is only valid for parcels written by writeToParcel below.
        payment_data = (TreeMap<String, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(payment_data);
    }

    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in);
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
}
