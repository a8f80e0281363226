/*
 * Mutable record used as the element type of Kursi's peta_layout list, with mostly String fields,
 * two nullable Integer fields and two int fields. It is built either through the 21-argument
 * constructor or through the empty constructor followed by setters. No method does more than read
 * or write one field, and unlike Pembayaran or PromoJadwal it is not Parcelable.
 */
package com.veltanix.android.model;

public class PetaLayout {

    private String label;
    private String status;
    private String tglberangkat;
    private String idproduk;
    private String idoutletpickup;
    private String idoutletdropoff;
    private String dek;
    private String notiket;
    private String nama;
    /**
     * istransit, isboarding and iscetaktiket are Strings while isagenverified and issmoking are
     * Integers, so flag-like fields here are tested in two different ways.
     */
    private String istransit;
    private String jenispembayaran;
    private String isboarding;
    private String waktupesan;
    /**
     * isagenverified and issmoking are boxed Integers and may be null, e.g. after the empty
     * constructor. Assigning either to an int unboxes it and throws NullPointerException when it
     * is null.
     */
    private Integer isagenverified;
    private Integer issmoking;
    private String kodebooking;
    private String iscetaktiket;
    private String kodepromo;
    private String namapromo;
    /**
     * nominal and res_kursi are primitives, so they are 0 rather than null when never set, and a
     * stored 0 cannot be told apart from an unset value.
     */
    private int nominal;
    private int res_kursi;

    /**
     * Parameter order does not follow field order: status comes before label, kodebooking follows
     * notiket, and iscetaktiket follows istransit. Since most parameters are Strings, passing two
     * of them in the wrong order still compiles and silently fills the wrong fields.
     */
    public PetaLayout(String status, String label, String tglberangkat, String idproduk, String idoutletpickup, String idoutletdropoff, String dek, String notiket, String kodebooking, String nama, String istransit, String iscetaktiket, String jenispembayaran, String isboarding, String waktupesan, Integer isagenverified, Integer issmoking, String kodepromo, String namapromo, int nominal, int res_kursi) {
        this.status = status;
        this.label = label;
        this.tglberangkat = tglberangkat;
        this.idproduk = idproduk;
        this.idoutletpickup = idoutletpickup;
        this.idoutletdropoff = idoutletdropoff;
        this.dek = dek;
        this.notiket = notiket;
        this.kodebooking = kodebooking;
        this.nama = nama;
        this.istransit = istransit;
        this.iscetaktiket = iscetaktiket;
        this.jenispembayaran = jenispembayaran;
        this.isboarding = isboarding;
        this.waktupesan = waktupesan;
        this.isagenverified = isagenverified;
        this.issmoking = issmoking;
        this.kodepromo = kodepromo;
        this.namapromo = namapromo;
        this.nominal = nominal;
        this.res_kursi = res_kursi;
    }

    /**
     * Leaves every String and Integer field null and both ints at 0; callers fill it through
     * setters.
     */
    public PetaLayout() {}

    public int getRes_kursi() {
        return res_kursi;
    }

    public void setRes_kursi(int res_kursi) {
        this.res_kursi = res_kursi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTglberangkat() {
        return tglberangkat;
    }

    public void setTglberangkat(String tglberangkat) {
        this.tglberangkat = tglberangkat;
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

    public String getDek() {
        return dek;
    }

    public void setDek(String dek) {
        this.dek = dek;
    }

    public String getNotiket() {
        return notiket;
    }

    public void setNotiket(String notiket) {
        this.notiket = notiket;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIstransit() {
        return istransit;
    }

    public void setIstransit(String istransit) {
        this.istransit = istransit;
    }

    public String getJenispembayaran() {
        return jenispembayaran;
    }

    public void setJenispembayaran(String jenispembayaran) {
        this.jenispembayaran = jenispembayaran;
    }

    public String getIsboarding() {
        return isboarding;
    }

    public void setIsboarding(String isboarding) {
        this.isboarding = isboarding;
    }

    public String getWaktupesan() {
        return waktupesan;
    }

    public void setWaktupesan(String waktupesan) {
        this.waktupesan = waktupesan;
    }

    public Integer getIsagenverified() {
        return isagenverified;
    }

    public void setIsagenverified(Integer isagenverified) {
        this.isagenverified = isagenverified;
    }

    public Integer getIssmoking() {
        return issmoking;
    }

    public void setIssmoking(Integer issmoking) {
        this.issmoking = issmoking;
    }

    public String getKodebooking() {
        return kodebooking;
    }

    public void setKodebooking(String kodebooking) {
        this.kodebooking = kodebooking;
    }

    public String getIscetaktiket() {
        return iscetaktiket;
    }

    public void setIscetaktiket(String iscetaktiket) {
        this.iscetaktiket = iscetaktiket;
    }

    public String getKodepromo() {
        return kodepromo;
    }

    public void setKodepromo(String kodepromo) {
        this.kodepromo = kodepromo;
    }

    public String getNamapromo() {
        return namapromo;
    }

    public void setNamapromo(String namapromo) {
        this.namapromo = namapromo;
    }

    /**
     * Returns 0 when neither the full constructor nor setNominal supplied a value.
     */
    public int getNominal() {
        return nominal;
    }

    public void setNominal(int nominal) {
        this.nominal = nominal;
    }
}
