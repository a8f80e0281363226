/*
 * Mutable bean of String fields, three int values and a promo list, made Parcelable so it can be
 * passed between Android components. writeToParcel flattens the fields in one fixed order. CREATOR
 * rebuilds an instance through the protected Parcel constructor, which must read that same order.
 * The promo list travels as a nested list whose elements are restored with PromoJadwal's class
 * loader.
 */
package com.veltanix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Jadwal implements Parcelable {
    private String id_produk;
    private String kode_produk;
    private String rute;
    private String jam_berangkat;
    private String nama_layanan;
    private String tgl_berangkat_induk;
    private String estimasi_waktu_tempuh;
    /**
     * Primitive ints, so unset values are 0, and they are written with writeInt, which carries no
     * null marker.
     */
    private int tarif;
    private int sisa_kursi;
    private int kursi_terisi;
    /**
     * is_jadwal_dioperasikan and is_waktu_verify are Strings, not booleans, so their content is
     * neither parsed nor checked here.
     */
    private String is_jadwal_dioperasikan;
    private String is_waktu_verify;
    /**
     * Null on a fresh instance, but never null after unparcelling, because the Parcel constructor
     * always creates a list.
     */
    private List<PromoJadwal> promo;

    public String getEstimasi_waktu_tempuh() {
        return estimasi_waktu_tempuh;
    }

    public void setEstimasi_waktu_tempuh(String estimasi_waktu_tempuh) {
        this.estimasi_waktu_tempuh = estimasi_waktu_tempuh;
    }

    public String getId_produk() {
        return id_produk;
    }

    public void setId_produk(String id_produk) {
        this.id_produk = id_produk;
    }

    public String getKode_produk() {
        return kode_produk;
    }

    public void setKode_produk(String kode_produk) {
        this.kode_produk = kode_produk;
    }

    public String getRute() {
        return rute;
    }

    public void setRute(String rute) {
        this.rute = rute;
    }

    public String getJam_berangkat() {
        return jam_berangkat;
    }

    public void setJam_berangkat(String jam_berangkat) {
        this.jam_berangkat = jam_berangkat;
    }

    public String getNama_layanan() {
        return nama_layanan;
    }

    public void setNama_layanan(String nama_layanan) {
        this.nama_layanan = nama_layanan;
    }

    public String getTgl_berangkat_induk() {
        return tgl_berangkat_induk;
    }

    public void setTgl_berangkat_induk(String tgl_berangkat_induk) {
        this.tgl_berangkat_induk = tgl_berangkat_induk;
    }

    public int getTarif() {
        return tarif;
    }

    public void setTarif(int tarif) {
        this.tarif = tarif;
    }

    public int getSisa_kursi() {
        return sisa_kursi;
    }

    public void setSisa_kursi(int sisa_kursi) {
        this.sisa_kursi = sisa_kursi;
    }

    public int getKursi_terisi() {
        return kursi_terisi;
    }

    public void setKursi_terisi(int kursi_terisi) {
        this.kursi_terisi = kursi_terisi;
    }

    public String getIs_jadwal_dioperasikan() {
        return is_jadwal_dioperasikan;
    }

    public void setIs_jadwal_dioperasikan(String is_jadwal_dioperasikan) {
        this.is_jadwal_dioperasikan = is_jadwal_dioperasikan;
    }

    public String getIs_waktu_verify() {
        return is_waktu_verify;
    }

    public void setIs_waktu_verify(String is_waktu_verify) {
        this.is_waktu_verify = is_waktu_verify;
    }

    public List<PromoJadwal> getPromo() {
        return promo;
    }

    public void setPromo(List<PromoJadwal> promo) {
        this.promo = promo;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Leaves the Strings and promo null and the ints at 0.
     */
    public Jadwal(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id_produk);
        dest.writeString(this.kode_produk);
        dest.writeString(this.rute);
        dest.writeString(this.jam_berangkat);
        dest.writeString(this.nama_layanan);
        dest.writeString(this.tgl_berangkat_induk);
        dest.writeInt(this.tarif);
        dest.writeInt(this.sisa_kursi);
        dest.writeInt(this.kursi_terisi);
        dest.writeString(this.is_jadwal_dioperasikan);
        dest.writeString(this.is_waktu_verify);
        // Written twelfth, after is_waktu_verify, although it is declared seventh, right after
        // tgl_berangkat_induk. The constructor reads it at the same position.
        dest.writeString(this.estimasi_waktu_tempuh);
        // writeList writes each element with writeValue, so every element must be of a type Parcel
        // can write, or this call throws; a null list is written as a length of -1.
        dest.writeList(this.promo);
    }

    protected Jadwal(Parcel in) {
        // Reads in exactly the write order; adding a field to only one of the two methods shifts
        // every later value into the wrong field.
        this.id_produk = in.readString();
        this.kode_produk = in.readString();
        this.rute = in.readString();
        this.jam_berangkat = in.readString();
        this.nama_layanan = in.readString();
        this.tgl_berangkat_induk = in.readString();
        this.tarif = in.readInt();
        this.sisa_kursi = in.readInt();
        this.kursi_terisi = in.readInt();
        this.is_jadwal_dioperasikan = in.readString();
        this.is_waktu_verify = in.readString();
        this.estimasi_waktu_tempuh = in.readString();
        // readList appends into an existing list, so one is created first; for a list written as
        // null the read loop runs zero times, and promo ends up empty, not null.
        this.promo = new ArrayList<>();
        // PromoJadwal's class loader lets Parcel find the element class when recreating the
        // entries.
        in.readList(this.promo, PromoJadwal.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named this way.
     */
    public static final Creator<Jadwal> CREATOR = new Creator<Jadwal>() {
        @Override
        public Jadwal createFromParcel(Parcel source) {
            return new Jadwal(source);
        }

        @Override
        public Jadwal[] newArray(int size) {
            return new Jadwal[size];
        }
    };
}
