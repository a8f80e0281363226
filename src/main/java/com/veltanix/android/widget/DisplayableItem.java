package com.veltanix.android.widget;

/**
 * An item of a list drawn by adapter delegates.
 */
public interface DisplayableItem {
}
