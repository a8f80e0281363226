/*
 * Wraps a list of DaytransJenisPaket entries, each holding an icon string and a jenis_layanan
 * string, behind plain accessors with no logic.
 */
package com.veltanix.android.model;

import java.util.List;

public class DataPaketModel {

    /**
     * Starts as null, not an empty list, so readers must check for null until the setter has run.
     */
    private List<DaytransJenisPaket> daytrans_jenis_paket = null;

    public List<DaytransJenisPaket> getDaytransJenisPaket() {
        return daytrans_jenis_paket;
    }

    public void setDaytransJenisPaket(List<DaytransJenisPaket> daytrans_jenis_paket) {
        this.daytrans_jenis_paket = daytrans_jenis_paket;
    }

    public static class DaytransJenisPaket {

        private String icon;
        private String jenis_layanan;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJenis_Layanan() {
            return jenis_layanan;
        }

        public void setJenis_Layanan(String jenis_layanan) {
            this.jenis_layanan = jenis_layanan;
        }

    }
}
