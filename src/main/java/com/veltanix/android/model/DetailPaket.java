/*
 * Mutable bean describing one shipment: String details, three nullable Integer amounts, and two
 * lists of inner-class records, Pengambil and Status. The accessor names are camelCase while the
 * fields keep underscores, so the accessors, not the field names, are the Java API. Nothing is
 * computed or checked, and lists and Integers may be null until set.
 */
package com.veltanix.android.model;

import java.util.List;

public class DetailPaket {
    private String nama_pengirim;

    private String nama_penerima;

    private String kota_pengirim;

    private String kota_penerima;

    private String telp_penerima;

    private String alamat_penerima;

    private String no_tiket;

    private String jenis_layanan;

    /**
     * berat is a String here, not a number, so this class does no numeric parsing or unit
     * handling.
     */
    private String berat;

    private String keterangan_paket;

    private String jenis_pembayaran;

    private String nama_pembayaran;

    /**
     * Integer, so an unset charge is null; adding charge_antar, charge_jemput and harga_paket
     * needs null checks first, since unboxing null throws NullPointerException.
     */
    private Integer charge_antar;

    private Integer charge_jemput;

    private Integer harga_paket;

    private String payment_code;

    private String status_payment;

    /**
     * Both lists default to null rather than empty, so code iterating them must guard against
     * null.
     */
    private List<Pengambil> pengambil = null;

    private List<Status> status = null;

    public String getNoTiket() {
        return no_tiket;
    }

    public void setNoTiket(String no_tiket) {
        this.no_tiket = no_tiket;
    }

    public String getNamaPengirim() {
        return nama_pengirim;
    }

    public void setNamaPengirim(String nama_pengirim) {
        this.nama_pengirim = nama_pengirim;
    }

    public String getNamaPenerima() {
        return nama_penerima;
    }

    public void setNamaPenerima(String nama_penerima) {
        this.nama_penerima = nama_penerima;
    }

    public String getKotaPengirim() {
        return kota_pengirim;
    }

    public void setKotaPengirim(String kota_pengirim) {
        this.kota_pengirim = kota_pengirim;
    }

    public String getKotaPenerima() {
        return kota_penerima;
    }

    public void setKotaPenerima(String kota_penerima) {
        this.kota_penerima = kota_penerima;
    }

    public String getTelpPenerima() {
        return telp_penerima;
    }

    public void setTelpPenerima(String telp_penerima) {
        this.telp_penerima = telp_penerima;
    }

    public String getAlamatPenerima() {
        return alamat_penerima;
    }

    public void setAlamatPenerima(String alamat_penerima) {
        this.alamat_penerima = alamat_penerima;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<Status> getStatus() {
        return status;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }

    public String getJenisLayanan() {
        return jenis_layanan;
    }

    public void setJenisLayanan(String jenis_layanan) {
        this.jenis_layanan = jenis_layanan;
    }

    public String getBerat() {
        return berat;
    }

    public void setBerat(String berat) {
        this.berat = berat;
    }

    public Integer getHargaPaket() {
        return harga_paket;
    }

    public void setHargaPaket(Integer harga_paket) {
        this.harga_paket = harga_paket;
    }

    public String getKeteranganPaket() {
        return keterangan_paket;
    }

    public void setKeteranganPaket(String keterangan_paket) {
        this.keterangan_paket = keterangan_paket;
    }

    public String getJenisPembayaran() {
        return jenis_pembayaran;
    }

    public void setJenisPembayaran(String jenis_pembayaran) {
        this.jenis_pembayaran = jenis_pembayaran;
    }

    public String getNamaPembayaran() {
        return nama_pembayaran;
    }

    public void setNamaPembayaran(String nama_pembayaran) {
        this.nama_pembayaran = nama_pembayaran;
    }

    public Integer getChargeAntar() {
        return charge_antar;
    }

    public void setChargeAntar(Integer charge_antar) {
        this.charge_antar = charge_antar;
    }

    public Integer getChargeJemput() {
        return charge_jemput;
    }

    public void setChargeJemput(Integer charge_jemput) {
        this.charge_jemput = charge_jemput;
    }

    public String getPaymentCode() {
        return payment_code;
    }

    public void setPaymentCode(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getStatusPayment() {
        return status_payment;
    }

    public void setStatusPayment(String status_payment) {
        this.status_payment = status_payment;
    }

    public List<Pengambil> getPengambil() {
        return pengambil;
    }

    public void setPengambil(List<Pengambil> pengambil) {
        this.pengambil = pengambil;
    }

    /**
     * A non-static inner class: each Pengambil holds a reference to an enclosing DetailPaket and
     * can only be created through one, as in outer.new Pengambil().
     */
    public class Pengambil {

        private String nama;

        private String ktp;

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getKtp() {
            return ktp;
        }

        public void setKtp(String ktp) {
            this.ktp = ktp;
        }

    }

    /**
     * Also non-static; its single String status is separate from the enclosing class's status
     * field, which holds the list of these entries.
     */
    public class Status {

        private String status;

        /**
         * Waktu and Tempat begin with capitals, unlike the other fields, while their accessors are
         * still getWaktu, setWaktu, getTempat and setTempat.
         */
        private String Waktu;

        private String Tempat;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getWaktu() {
            return Waktu;
        }

        public void setWaktu(String Waktu) {
            this.Waktu = Waktu;
        }

        public String getTempat() {
            return Tempat;
        }

        public void setTempat(String Tempat) {
            this.Tempat = Tempat;
        }

    }

}
