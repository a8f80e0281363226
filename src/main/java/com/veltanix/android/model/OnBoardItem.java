/*
 * Holds the unchanging content of one onboarding page: its title, its description and the drawable
 * resource id shown on it.
 */
package com.veltanix.android.model;

public class OnBoardItem {
    private final String title;
    private final String description;
    private final int imageID;

    public OnBoardItem(String title, String description, int imageID) {
        this.title = title;
        this.description = description;
        this.imageID = imageID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageID() {
        return imageID;
    }
}
