/*
 * Shows the promo list layout and sets the toolbar title from a string resource.
 */
package com.veltanix.android.activity.promo;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Utils;

public class PromoListActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_list);

        toolbar = findViewById(R.id.toolbar);
        Utils.setToolbar(toolbar, getString(R.string.toolbar_all_promo), this);
    }
}
