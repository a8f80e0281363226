package com.veltanix.android.activity;

import android.os.Bundle;

import com.veltanix.android.R;

/**
 * Tells the user that a newer version of the app is needed.
 */
public class UpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }
}
