/*
 * Wraps one text string as a DisplayableItem; the constructor sets it once and nothing else here
 * changes it.
 */
package com.veltanix.android.model;

import com.veltanix.android.widget.DisplayableItem;

public class Changelog implements DisplayableItem {

    private String text;

    public Changelog(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
