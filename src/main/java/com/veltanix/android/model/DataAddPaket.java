/*
 * Mutable bean of seven Integer values and seventeen String values that can be passed through an
 * Android Parcel. Callers fill it with the public setters. writeToParcel flattens it, and CREATOR
 * rebuilds a copy through the protected Parcel constructor. Both sides follow one fixed field
 * order, and that order is the only format contract. Nothing else links the fields, so an amount
 * such as hargaTotal is whatever a caller stored.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataAddPaket implements Parcelable  {
    /**
     * The amounts are Integer rather than int, so an unset one stays null; a caller that unboxes
     * one must check for null first, or it gets a NullPointerException.
     */
    private Integer hargaInt;

    private Integer diantar;

    private Integer jenisPaket;

    private Integer berat;

    private Integer chargeDijemput;

    private Integer chargeDiantar;

    private Integer hargaTotal;

    /**
     * latPengirim, longPengirim and the receiver pair are kept as String, so no parsing or range
     * check happens here; whatever text is set is parcelled unchanged.
     */
    private String latPengirim;

    private String longPengirim;

    private String telpPengirim;

    private String namaPengirim;

    private String alamatPengirim;

    private String kodePosPengirim;

    private String latPenerima;

    private String longPenerima;

    private String telpPenerima;

    private String namaPenerima;

    private String alamatPenerima;

    private String kodePosPenerima;

    private String payment_name;

    private String payment;

    private String logo_payment;

    private String payment_terms;

    private String keteranganPaket;

    public Integer getHargaInt() {
        return hargaInt;
    }

    public void setHargaInt(Integer hargaInt) {
        this.hargaInt = hargaInt;
    }

    public Integer getDiantar() {
        return diantar;
    }

    public void setDiantar(Integer diantar) {
        this.diantar = diantar;
    }

    public Integer getJenisPaket() {
        return jenisPaket;
    }

    public void setJenisPaket(Integer jenisPaket) {
        this.jenisPaket = jenisPaket;
    }

    public String getLatPengirim() {
        return latPengirim;
    }

    public void setLatPengirim(String latPengirim) {
        this.latPengirim = latPengirim;
    }

    public String getLongPengirim() {
        return longPengirim;
    }

    public void setLongPengirim(String longPengirim) {
        this.longPengirim = longPengirim;
    }

    public String getTelpPengirim() {
        return telpPengirim;
    }

    public void setTelpPengirim(String telpPengirim) {
        this.telpPengirim = telpPengirim;
    }

    public String getNamaPengirim() {
        return namaPengirim;
    }

    public void setNamaPengirim(String namaPengirim) {
        this.namaPengirim = namaPengirim;
    }

    public String getAlamatPengirim() {
        return alamatPengirim;
    }

    public void setAlamatPengirim(String alamatPengirim) {
        this.alamatPengirim = alamatPengirim;
    }

    public String getKodePosPengirim() {
        return kodePosPengirim;
    }

    public void setKodePosPengirim(String kodePosPengirim) {
        this.kodePosPengirim = kodePosPengirim;
    }

    public String getLatPenerima() {
        return latPenerima;
    }

    public void setLatPenerima(String latPenerima) {
        this.latPenerima = latPenerima;
    }

    public String getLongPenerima() {
        return longPenerima;
    }

    public void setLongPenerima(String longPenerima) {
        this.longPenerima = longPenerima;
    }

    public String getTelpPenerima() {
        return telpPenerima;
    }

    public void setTelpPenerima(String telpPenerima) {
        this.telpPenerima = telpPenerima;
    }

    public String getNamaPenerima() {
        return namaPenerima;
    }

    public void setNamaPenerima(String namaPenerima) {
        this.namaPenerima = namaPenerima;
    }

    public String getAlamatPenerima() {
        return alamatPenerima;
    }

    public void setAlamatPenerima(String alamatPenerima) {
        this.alamatPenerima = alamatPenerima;
    }

    public String getKodePosPenerima() {
        return kodePosPenerima;
    }

    public void setKodePosPenerima(String kodePosPenerima) {
        this.kodePosPenerima = kodePosPenerima;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getLogo_payment() {
        return logo_payment;
    }

    public void setLogo_payment(String logo_payment) {
        this.logo_payment = logo_payment;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public void setPayment_terms(String payment_terms) {
        this.payment_terms = payment_terms;
    }

    public Integer getBerat() {
        return berat;
    }

    public void setBerat(Integer berat) {
        this.berat = berat;
    }

    public String getKeteranganPaket() {
        return keteranganPaket;
    }

    public void setKeteranganPaket(String keteranganPaket) {
        this.keteranganPaket = keteranganPaket;
    }

    public Integer getChargeDijemput() {
        return chargeDijemput;
    }

    public void setChargeDijemput(Integer chargeDijemput) {
        this.chargeDijemput = chargeDijemput;
    }

    public Integer getChargeDiantar() {
        return chargeDiantar;
    }

    public void setChargeDiantar(Integer chargeDiantar) {
        this.chargeDiantar = chargeDiantar;
    }

    public Integer getHargaTotal() {
        return hargaTotal;
    }

    /**
     * Stored as given; nothing in this class checks it against hargaInt plus chargeDijemput and
     * chargeDiantar.
     */
    public void setHargaTotal(Integer hargaTotal) {
        this.hargaTotal = hargaTotal;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and modifiers; createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<DataAddPaket> CREATOR = new Creator<DataAddPaket>() {
        @Override
        public DataAddPaket createFromParcel(Parcel in) {
            return new DataAddPaket(in);
        }

        @Override
        public DataAddPaket[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the caller fills the
            // slots.
            return new DataAddPaket[size];
        }
    };

    public static Creator<DataAddPaket> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data carries no file descriptors, which holds because only
        // Integers and Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each Integer, so a null hargaInt is written as a
        // null marker and read back as null rather than 0, which writeInt could not do.
        dest.writeValue(hargaInt);
        dest.writeValue(diantar);
        dest.writeValue(jenisPaket);
        dest.writeValue(berat);
        dest.writeValue(chargeDijemput);
        dest.writeValue(chargeDiantar);
        dest.writeValue(hargaTotal);
        // These twenty-four writes and the reads in the Parcel constructor match by position only;
        // adding or moving a field on one side alone shifts every later value into its neighbour's
        // field.
        dest.writeString(this.latPengirim);
        dest.writeString(this.longPengirim);
        dest.writeString(this.telpPengirim);
        dest.writeString(this.namaPengirim);
        dest.writeString(this.alamatPengirim);
        dest.writeString(this.kodePosPengirim);
        dest.writeString(this.latPenerima);
        dest.writeString(this.longPenerima);
        dest.writeString(this.telpPenerima);
        dest.writeString(this.namaPenerima);
        dest.writeString(this.alamatPenerima);
        dest.writeString(this.kodePosPenerima);
        dest.writeString(this.payment_name);
        dest.writeString(this.payment);
        dest.writeString(this.logo_payment);
        dest.writeString(this.payment_terms);
        dest.writeString(this.keteranganPaket);
    }

    /**
     * Leaves every field null; outside unparcelling the setters are the only way to fill an
     * instance.
     */
    public DataAddPaket(){}

    /**
     * Must read in the same order writeToParcel writes: seven readValue calls first, then
     * seventeen readString calls.
     */
    protected DataAddPaket(Parcel in) {
        // The cast is checked at runtime, so a non-Integer value at this position would throw
        // ClassCastException; a null passes the cast unchanged.
        this.hargaInt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.diantar = (Integer) in.readValue(Integer.class.getClassLoader());
        this.jenisPaket = (Integer) in.readValue(Integer.class.getClassLoader());
        this.berat = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chargeDijemput = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chargeDiantar = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hargaTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.latPengirim = in.readString();
        this.longPengirim = in.readString();
        this.telpPengirim = in.readString();
        this.namaPengirim = in.readString();
        this.alamatPengirim = in.readString();
        this.kodePosPengirim = in.readString();
        this.latPenerima = in.readString();
        this.longPenerima = in.readString();
        this.telpPenerima = in.readString();
        this.namaPenerima = in.readString();
        this.alamatPenerima = in.readString();
        this.kodePosPenerima = in.readString();
        this.payment_name = in.readString();
        this.payment = in.readString();
        this.logo_payment = in.readString();
        this.payment_terms = in.readString();
        this.keteranganPaket = in.readString();
    }

}
