/*
 * Mutable carrier for seventeen String values gathered into one object. The only constructor fills
 * them all at once, and setters adjust them afterwards. There is no empty constructor, so every
 * creation site must pass all seventeen arguments, with null for any it lacks. No method checks,
 * trims or parses a value; each one stays exactly as passed.
 */
package com.veltanix.android.model;

public class ReservasiParam {

    private String tglberangkat;
    /**
     * tglBerangkatinduk is kept apart from tglberangkat, and nothing links the two; setting one
     * never changes the other.
     */
    private String tglBerangkatinduk;
    private String idproduk;
    private String idoutletpickup;
    private String idoutletdropoff;
    private String jamberangkat;
    /**
     * The four pemesan fields are stored unvalidated; empty text or null reaches their getters
     * unchanged.
     */
    private String telppemesan;
    private String namapemesan;
    private String alamatpemesan;
    private String emailpemesan;
    private String keterangan;
    private String namapenumpang;
    private String nomorkursi;
    /**
     * kodevoucher and kodepotongan are separate fields. Voucher in this package also carries a
     * kode_potongan, but nothing here copies values between them.
     */
    private String kodevoucher;
    private String payment;
    private String saleschannel;
    private String kodepotongan;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
     * order. The order is tglberangkat, tglBerangkatinduk, idproduk, the two outlet ids,
     * jamberangkat, the four pemesan fields, keterangan, namapenumpang, nomorkursi, kodevoucher,
     * payment, saleschannel and kodepotongan, matching the field declarations.
     */
    public ReservasiParam(String tglberangkat, String tglBerangkatinduk, String idproduk, String idoutletpickup, String idoutletdropoff, String jamberangkat, String telppemesan, String namapemesan, String alamatpemesan, String emailpemesan, String keterangan, String namapenumpang, String nomorkursi, String kodevoucher, String payment, String saleschannel, String kodepotongan) {
        this.tglberangkat = tglberangkat;
        this.tglBerangkatinduk = tglBerangkatinduk;
        this.idproduk = idproduk;
        this.idoutletpickup = idoutletpickup;
        this.idoutletdropoff = idoutletdropoff;
        this.jamberangkat = jamberangkat;
        this.telppemesan = telppemesan;
        this.namapemesan = namapemesan;
        this.alamatpemesan = alamatpemesan;
        this.emailpemesan = emailpemesan;
        this.keterangan = keterangan;
        this.namapenumpang = namapenumpang;
        this.nomorkursi = nomorkursi;
        this.kodevoucher = kodevoucher;
        this.payment = payment;
        this.saleschannel = saleschannel;
        this.kodepotongan = kodepotongan;
    }

    /**
     * The accessors for saleschannel and kodepotongan sit first, while their fields and
     * constructor parameters come last; declaration order has no effect on behavior.
     */
    public String getSaleschannel() {
        return saleschannel;
    }

    public void setSaleschannel(String saleschannel) {
        this.saleschannel = saleschannel;
    }

    public String getKodepotongan() {
        return kodepotongan;
    }

    public void setKodepotongan(String kodepotongan) {
        this.kodepotongan = kodepotongan;
    }

    public String getTglberangkat() {
        return tglberangkat;
    }

    public void setTglberangkat(String tglberangkat) {
        this.tglberangkat = tglberangkat;
    }

    public String getTglBerangkatinduk() {
        return tglBerangkatinduk;
    }

    public void setTglBerangkatinduk(String tglBerangkatinduk) {
        this.tglBerangkatinduk = tglBerangkatinduk;
    }

    public String getIdproduk() {
        return idproduk;
    }

    public void setIdproduk(String idproduk) {
        this.idproduk = idproduk;
    }

    public String getIdoutletpickup() {
        return idoutletpickup;
    }

    public void setIdoutletpickup(String idoutletpickup) {
        this.idoutletpickup = idoutletpickup;
    }

    public String getIdoutletdropoff() {
        return idoutletdropoff;
    }

    public void setIdoutletdropoff(String idoutletdropoff) {
        this.idoutletdropoff = idoutletdropoff;
    }

    public String getJamberangkat() {
        return jamberangkat;
    }

    public void setJamberangkat(String jamberangkat) {
        this.jamberangkat = jamberangkat;
    }

    public String getTelppemesan() {
        return telppemesan;
    }

    public void setTelppemesan(String telppemesan) {
        this.telppemesan = telppemesan;
    }

    public String getNamapemesan() {
        return namapemesan;
    }

    public void setNamapemesan(String namapemesan) {
        this.namapemesan = namapemesan;
    }

    public String getAlamatpemesan() {
        return alamatpemesan;
    }

    public void setAlamatpemesan(String alamatpemesan) {
        this.alamatpemesan = alamatpemesan;
    }

    public String getEmailpemesan() {
        return emailpemesan;
    }

    public void setEmailpemesan(String emailpemesan) {
        this.emailpemesan = emailpemesan;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getNamapenumpang() {
        return namapenumpang;
    }

    public void setNamapenumpang(String namapenumpang) {
        this.namapenumpang = namapenumpang;
    }

    public String getNomorkursi() {
        return nomorkursi;
    }

    public void setNomorkursi(String nomorkursi) {
        this.nomorkursi = nomorkursi;
    }

    public String getKodevoucher() {
        return kodevoucher;
    }

    public void setKodevoucher(String kodevoucher) {
        this.kodevoucher = kodevoucher;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
