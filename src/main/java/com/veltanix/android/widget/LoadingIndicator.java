/*
 * A ProgressBar made indeterminate when constructed, so it spins without a progress value. The
 * one-argument constructor delegates to the two-argument one.
 */
package com.veltanix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a screen loads.
 */
public class LoadingIndicator extends ProgressBar {

    public LoadingIndicator(Context context) {
        this(context, null);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
