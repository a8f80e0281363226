package com.veltanix.android.widget;

import com.veltanix.android.model.Changelog;

/**
 * A licence notice in the changelog.
 */
public class ChangelogLicense extends Changelog {
    public ChangelogLicense(String text) {
        super(text);
    }
}
