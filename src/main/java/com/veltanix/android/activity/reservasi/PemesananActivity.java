/*
 * Sets the title and places the booking fragment in R.id.content.
 */
package com.veltanix.android.activity.reservasi;

import android.os.Bundle;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.fragments.PemesananFragment;
import com.veltanix.android.utils.Utils;

/**
 * Hosts the booking summary; PemesananFragment reads this screen's intent extras.
 */
public class PemesananActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pemesanan);
        Utils.setToolbar(findViewById(R.id.toolbar), "Pemesanan", this);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            addFragment(R.id.content, PemesananFragment.newInstance());
        }
    }
}
