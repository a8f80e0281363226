package com.veltanix.android.model;

/**
 * A main-menu item: its name and a drawable resource id.
 */
public class MenuLanding {
    public String name;
    public int img;

    public MenuLanding(String name, int img) {
        this.name = name;
        this.img = img;
    }
}
