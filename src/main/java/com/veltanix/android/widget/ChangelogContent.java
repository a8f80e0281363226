package com.veltanix.android.widget;

import com.veltanix.android.model.Changelog;

/**
 * A release note under a version heading.
 */
public class ChangelogContent extends Changelog {
    public ChangelogContent(String text) {
        super(text);
    }
}
