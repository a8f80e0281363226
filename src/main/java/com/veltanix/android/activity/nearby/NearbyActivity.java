/*
 * Shows a web page, whose address comes from Prefs.getUrlNearby(), inside a WebView under a titled
 * toolbar. onCreate binds the views and hands off to setWebView, which starts the load, keeps link
 * navigation in the same WebView and drives a progress bar from the page's load progress. The back
 * key walks back through the WebView's history before it leaves the activity.
 */
package com.veltanix.android.activity.nearby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

public class NearbyActivity extends BaseActivity {
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private WebView webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        toolbar = findViewById(R.id.toolbar);
        webview = findViewById(R.id.webview_privacy);
        progressBar = findViewById(R.id.progress);

        Utils.setToolbar(toolbar, getString(R.string.nearby2), this);
        setWebView();
    }

    private void setWebView() {
        webview.loadUrl(Prefs.getUrlNearby());
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, but the Activity's window progress runs
                // from 0 to 10000, so the value is scaled by 100; for example 45 becomes 4500.
                NearbyActivity.this.setProgress(newProgress * 100);
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again for any lower value, so
                // following a link brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the pages visited inside the WebView; the activity closes only
        // when that history is empty.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each link is loaded into the same view by hand, and returning true tells the WebView the
     * request was handled, so it does not also load the URL itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
