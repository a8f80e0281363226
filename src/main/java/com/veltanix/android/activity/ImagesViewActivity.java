/*
 * Opens with the promo-detail toolbar and loads the image address, read once from the intent at
 * creation, into R.id.image with Glide.
 */
package com.veltanix.android.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veltanix.android.R;
import com.veltanix.android.utils.Utils;

/**
 * Shows the image whose address comes in the "highlight" extra.
 */
public class ImagesViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_view);
        Utils.setToolbar(findViewById(R.id.toolbar), getString(R.string.toolbar_detail_promo), this);
        ImageView image = findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra("highlight")).into(image);
    }
}
