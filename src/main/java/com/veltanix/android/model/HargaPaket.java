/*
 * Holds three nullable Integer amounts, harga_paket, charge_antar and charge_jemput, behind
 * camelCase accessors; no total is computed, so callers add them after checking for null.
 */
package com.veltanix.android.model;

public class HargaPaket {

    private Integer harga_paket;

    private Integer charge_antar;

    private Integer charge_jemput;

    public Integer getHargaPaket() {
        return harga_paket;
    }

    public void setHargaPaket(Integer harga_paket) {
        this.harga_paket = harga_paket;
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

}
