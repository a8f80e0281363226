/*
 * Copies every field of a PetaLayout through its getters into the superclass constructor, then
 * adds a selected flag.
 */
package com.veltanix.android.model;

/**
 * A seat of the seat map with its selection state.
 */
public class SelectableKursi extends PetaLayout {
    private boolean selected;

    public SelectableKursi(PetaLayout item, boolean selected) {
        // Arguments must follow PetaLayout's constructor parameter order. Two swapped values of
        // the same type would compile but be stored in the wrong fields.
        super(item.getStatus(), item.getLabel(), item.getTglberangkat(), item.getIdproduk(),
                item.getIdoutletpickup(), item.getIdoutletdropoff(), item.getDek(), item.getNotiket(),
                item.getKodebooking(), item.getNama(), item.getIstransit(), item.getIscetaktiket(),
                item.getJenispembayaran(), item.getIsboarding(), item.getWaktupesan(),
                item.getIsagenverified(), item.getIssmoking(), item.getKodepromo(), item.getNamapromo(),
                item.getNominal(), item.getRes_kursi());
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
