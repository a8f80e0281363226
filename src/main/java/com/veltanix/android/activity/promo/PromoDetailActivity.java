/*
 * Opens the promo detail screen from its layout and sets its toolbar title; nothing else is set up
 * here.
 */
package com.veltanix.android.activity.promo;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Utils;

public class PromoDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private WebView myWebView;
    private ProgressBar progressBar;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content is set. Removing the default title leaves the toolbar as the only
        // title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_promo);

        toolbar = findViewById(R.id.toolbar);
        Utils.setToolbar(toolbar, getString(R.string.toolbar_detail_promo), this);
    }

}
