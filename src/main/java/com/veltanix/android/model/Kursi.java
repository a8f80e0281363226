/*
 * Mutable bean for one record: baris, kolom and kapasitas values, two parallel groups of six
 * fields under the jemput and antar prefixes, a list of PetaLayout entries, promo fields, and five
 * trailing identifier fields. It has only the implicit no-argument constructor and plain getters
 * and setters. Every field is therefore filled one setter at a time, and nothing checks that
 * related fields agree with each other. PetaLayout is the only other type from this package that
 * it refers to.
 */
package com.veltanix.android.model;

import java.util.List;

/**
 * Every value but peta_layout is held as a String, including counts and amounts such as
 * kapasitas and nominal. Callers must parse them and handle null or non-numeric text
 * themselves. Each field stays null until its setter is called.
 */
public class Kursi {

    private String baris;
    private String kolom;
    private String kapasitas;
    /**
     * isjemput heads a group of six jemput fields. The five after it follow the pattern minfree,
     * then biaya and min for dalamarea, then biaya and min for luararea. The antar group below
     * mirrors these names one to one.
     */
    private String isjemput;
    private String jemputminfree;
    private String jemputbiayadalamarea;
    private String jemputmindalamarea;
    private String jemputbiayaluararea;
    private String jemputminluararea;
    /**
     * Mirrors the jemput group field for field. Both is-flags are Strings, so any yes/no test has
     * to compare text rather than read a boolean.
     */
    private String isantar;
    private String antarminfree;
    private String antarbiayadalamarea;
    private String antarmindalamarea;
    private String antarbiayaluararea;
    private String antarminluararea;
    /**
     * Setting this to null matches the default, so an unset layout is null rather than an empty
     * list; check for null before iterating. The field is named peta_layout while its accessors
     * use PetaLayout, so anything that finds the value by field name must use the underscored
     * form.
     */
    private List<PetaLayout> peta_layout = null;
    private String namaPromo;
    private String kodePromo;
    /**
     * Held as text here, whereas PetaLayout and PromoJadwal keep nominal as an int. Moving an
     * amount between them needs a parse, e.g. "15000" becomes 15000, or String.valueOf going the
     * other way.
     */
    private String nominal;
    /**
     * noManifest through namaDriver are five independent Strings; nothing ties them to each other
     * or to the fields above.
     */
    private String noManifest;
    private String kodeKendaraan;
    private String noPolisi;
    private String kodeDriver;
    private String namaDriver;


    public String getBaris() {
        return baris;
    }

    public void setBaris(String baris) {
        this.baris = baris;
    }

    public String getKolom() {
        return kolom;
    }

    public void setKolom(String kolom) {
        this.kolom = kolom;
    }

    public String getKapasitas() {
        return kapasitas;
    }

    public void setKapasitas(String kapasitas) {
        this.kapasitas = kapasitas;
    }

    public String getIsjemput() {
        return isjemput;
    }

    public void setIsjemput(String isjemput) {
        this.isjemput = isjemput;
    }

    public String getJemputminfree() {
        return jemputminfree;
    }

    public void setJemputminfree(String jemputminfree) {
        this.jemputminfree = jemputminfree;
    }

    public String getJemputbiayadalamarea() {
        return jemputbiayadalamarea;
    }

    public void setJemputbiayadalamarea(String jemputbiayadalamarea) {
        this.jemputbiayadalamarea = jemputbiayadalamarea;
    }

    public String getJemputmindalamarea() {
        return jemputmindalamarea;
    }

    public void setJemputmindalamarea(String jemputmindalamarea) {
        this.jemputmindalamarea = jemputmindalamarea;
    }

    public String getJemputbiayaluararea() {
        return jemputbiayaluararea;
    }

    public void setJemputbiayaluararea(String jemputbiayaluararea) {
        this.jemputbiayaluararea = jemputbiayaluararea;
    }

    public String getJemputminluararea() {
        return jemputminluararea;
    }

    public void setJemputminluararea(String jemputminluararea) {
        this.jemputminluararea = jemputminluararea;
    }

    public String getIsantar() {
        return isantar;
    }

    public void setIsantar(String isantar) {
        this.isantar = isantar;
    }

    public String getAntarminfree() {
        return antarminfree;
    }

    public void setAntarminfree(String antarminfree) {
        this.antarminfree = antarminfree;
    }

    public String getAntarbiayadalamarea() {
        return antarbiayadalamarea;
    }

    public void setAntarbiayadalamarea(String antarbiayadalamarea) {
        this.antarbiayadalamarea = antarbiayadalamarea;
    }

    public String getAntarmindalamarea() {
        return antarmindalamarea;
    }

    public void setAntarmindalamarea(String antarmindalamarea) {
        this.antarmindalamarea = antarmindalamarea;
    }

    public String getAntarbiayaluararea() {
        return antarbiayaluararea;
    }

    public void setAntarbiayaluararea(String antarbiayaluararea) {
        this.antarbiayaluararea = antarbiayaluararea;
    }

    public String getAntarminluararea() {
        return antarminluararea;
    }

    public void setAntarminluararea(String antarminluararea) {
        this.antarminluararea = antarminluararea;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's list.
     */
    public List<PetaLayout> getPetaLayout() {
        return peta_layout;
    }

    /**
     * Keeps the caller's list reference as given, null included; later changes the caller makes to
     * that list show through getPetaLayout.
     */
    public void setPetaLayout(List<PetaLayout> peta_layout) {
        this.peta_layout = peta_layout;
    }

    public String getNamaPromo() {
        return namaPromo;
    }

    public void setNamaPromo(String namaPromo) {
        this.namaPromo = namaPromo;
    }

    public String getKodePromo() {
        return kodePromo;
    }

    public void setKodePromo(String kodePromo) {
        this.kodePromo = kodePromo;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getNoManifest() {
        return noManifest;
    }

    public void setNoManifest(String noManifest) {
        this.noManifest = noManifest;
    }

    public String getKodeKendaraan() {
        return kodeKendaraan;
    }

    public void setKodeKendaraan(String kodeKendaraan) {
        this.kodeKendaraan = kodeKendaraan;
    }

    public String getNoPolisi() {
        return noPolisi;
    }

    public void setNoPolisi(String noPolisi) {
        this.noPolisi = noPolisi;
    }

    public String getKodeDriver() {
        return kodeDriver;
    }

    public void setKodeDriver(String kodeDriver) {
        this.kodeDriver = kodeDriver;
    }

    public String getNamaDriver() {
        return namaDriver;
    }

    public void setNamaDriver(String namaDriver) {
        this.namaDriver = namaDriver;
    }
}
