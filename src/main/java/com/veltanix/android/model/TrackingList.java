/*
 * Plain holder of six Strings with only the implicit empty constructor, so every field is null
 * until its setter runs. Accessors use camel case (getNoTiket) while fields use underscores
 * (no_tiket), so anything that looks a value up by field name must use the underscored form.
 */
package com.veltanix.android.model;

public class TrackingList {

    private String no_tiket;
    private String nama_pengirim;
    private String nama_penerima;
    private String kota_pengirim;
    private String kota_penerima;
    /**
     * status is free text; nothing limits it to a set of values.
     */
    private String status;

    public String getNoTiket()
    {
        return no_tiket;
    }

    public void setNoTiket(String no_tiket)
    {
        this.no_tiket = no_tiket;
    }

    public String getNamaPengirim()
    {
        return nama_pengirim;
    }

    public void setNamaPengirim(String nama_pengirim)
    {
        this.nama_pengirim = nama_pengirim;
    }

    public String getNamaPenerima() { return nama_penerima; }

    public void setNamaPenerima(String nama_penerima) { this.nama_penerima = nama_penerima; }

    public String getKotaPengirim() { return kota_pengirim; }

    public void setKotaPengirim(String kota_pengirim) { this.kota_pengirim = kota_pengirim; }

    public String getKotaPenerima() { return kota_penerima; }

    public void setKotaPenerima(String kota_penerima) { this.kota_penerima = kota_penerima; }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
