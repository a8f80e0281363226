package com.veltanix.android.widget;

import com.veltanix.android.model.Changelog;

/**
 * A version heading in the changelog.
 */
public class ChangelogHeader extends Changelog {
    public ChangelogHeader(String text) {
        super(text);
    }
}
