/*
 * Holder of three String values and an int total_bayar, filled through setters after the implicit
 * empty constructor.
 */
package com.veltanix.android.model;

public class Voucher {

    private String kode_potongan;
    private String jenis_potongan;
    /**
     * nilai_potongan is text while total_bayar is an int, so any arithmetic with both needs a
     * parse first. "5000" parses to 5000, but a null or non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String nilai_potongan;
    /**
     * Defaults to 0 when never set.
     */
    private int total_bayar;

    public String getKode_potongan()
    {
        return kode_potongan;
    }

    public void setKode_potongan(String kode_potongan)
    {
        this.kode_potongan = kode_potongan;
    }

    public String getJenis_potongan()
    {
        return jenis_potongan;
    }

    public void setJenis_potongan(String jenis_potongan)
    {
        this.jenis_potongan = jenis_potongan;
    }

    public String getNilai_potongan()
    {
        return nilai_potongan;
    }

    public void setNilai_potongan(String nilai_potongan)
    {
        this.nilai_potongan = nilai_potongan;
    }

    public int getTotal_bayar()
    {
        return total_bayar;
    }

    public void setTotal_bayar(int total_bayar)
    {
        this.total_bayar = total_bayar;
    }
}
