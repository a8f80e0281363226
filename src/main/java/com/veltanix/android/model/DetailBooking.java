/*
 * Plain mutable bean for one booking record: String fields, int amounts and flags, one nested
 * PenumpangBean and an untyped payment_data value. It has only getters and setters, so every value
 * is exactly what a caller stored, and none is derived from another.
 */
package com.veltanix.android.model;

public class DetailBooking {
    /**
     * otp is the only field with an initializer, so it reads as an empty string before being set,
     * while the other String fields start null.
     */
    private String otp = "";
    private String outlet_asal;
    private String outlet_tujuan;
    private String tgl_berangkat;
    private String jam_berangkat;
    private String waktu_pesan;
    private String kode_jadwal;
    private String kode_pembayaran;
    /**
     * harga, discount and harga_total are primitive ints, so an unset value reads as 0 rather than
     * null, and nothing here checks that harga_total equals harga minus discount.
     */
    private int harga;
    private int discount;
    private int harga_total;

    /**
     * Holds a single passenger record, not a list, and stays null until setPenumpang is called.
     */
    private PenumpangBean penumpang;
    private String jenis_pembayaran;
    private String payment_url;
    /**
     * Declared as Object, so any value can be stored; code reading it must test its runtime type
     * before casting, or a wrong guess throws ClassCastException.
     */
    private Object payment_data;
    private String payment_channel;
    private String sales_channel;
    private String waktu_bayar;
    private String batas_pembayaran;
    /**
     * An int rather than a boolean, so any integer is accepted; no range is enforced here.
     */
    private int is_mutasi;

    public String getOtp() {
        return otp;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOutlet_asal() {
        return outlet_asal;
    }

    public void setOutlet_asal(String outlet_asal) {
        this.outlet_asal = outlet_asal;
    }

    public String getOutlet_tujuan() {
        return outlet_tujuan;
    }

    public void setOutlet_tujuan(String outlet_tujuan) {
        this.outlet_tujuan = outlet_tujuan;
    }

    public String getTgl_berangkat() {
        return tgl_berangkat;
    }

    public void setTgl_berangkat(String tgl_berangkat) {
        this.tgl_berangkat = tgl_berangkat;
    }

    public String getJam_berangkat() {
        return jam_berangkat;
    }

    public void setJam_berangkat(String jam_berangkat) {
        this.jam_berangkat = jam_berangkat;
    }

    public String getWaktu_pesan() {
        return waktu_pesan;
    }

    public void setWaktu_pesan(String waktu_pesan) {
        this.waktu_pesan = waktu_pesan;
    }

    public String getKode_jadwal() {
        return kode_jadwal;
    }

    public void setKode_jadwal(String kode_jadwal) {
        this.kode_jadwal = kode_jadwal;
    }

    public String getKode_pembayaran() {
        return kode_pembayaran;
    }

    public void setKode_pembayaran(String kode_pembayaran) {
        this.kode_pembayaran = kode_pembayaran;
    }

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getHarga_total() {
        return harga_total;
    }

    public void setHarga_total(int harga_total) {
        this.harga_total = harga_total;
    }

    public PenumpangBean getPenumpang() {
        return penumpang;
    }

    public void setPenumpang(PenumpangBean penumpang) {
        this.penumpang = penumpang;
    }

    public String getJenis_pembayaran() {
        return jenis_pembayaran;
    }

    public void setJenis_pembayaran(String jenis_pembayaran) {
        this.jenis_pembayaran = jenis_pembayaran;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    public Object getPayment_data() {
        return payment_data;
    }

    /**
     * Stores the reference as given, so later changes to the passed object are visible through
     * getPayment_data.
     */
    public void setPayment_data(Object payment_data) {
        this.payment_data = payment_data;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public String getSales_channel() {
        return sales_channel;
    }

    public void setSales_channel(String sales_channel) {
        this.sales_channel = sales_channel;
    }

    public String getWaktu_bayar() {
        return waktu_bayar;
    }

    public void setWaktu_bayar(String waktu_bayar) {
        this.waktu_bayar = waktu_bayar;
    }

    public String getBatas_pembayaran() {
        return batas_pembayaran;
    }

    public void setBatas_pembayaran(String batas_pembayaran) {
        this.batas_pembayaran = batas_pembayaran;
    }

    public int getIs_mutasi() {
        return is_mutasi;
    }

    public void setIs_mutasi(int is_mutasi) {
        this.is_mutasi = is_mutasi;
    }

    /**
     * Static nested class, so it can be created without a DetailBooking instance; its three String
     * fields start null.
     */
    public static class PenumpangBean {

        private String nama;
        private String no_kursi;
        private String no_tiket;

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getNo_kursi() {
            return no_kursi;
        }

        public void setNo_kursi(String no_kursi) {
            this.no_kursi = no_kursi;
        }

        public String getNo_tiket() {
            return no_tiket;
        }

        public void setNo_tiket(String no_tiket) {
            this.no_tiket = no_tiket;
        }
    }
}
