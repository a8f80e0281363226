/*
 * Shows the privacy policy page in a WebView, using a URL taken from Prefs. onCreate removes the
 * window title, inflates the shared web-view layout and passes the URL to setWebView. setWebView
 * loads it, keeps any followed link inside the WebView and updates a progress bar as the page
 * loads.
 */
package com.veltanix.android.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Prefs;

public class PrivacyActivity extends BaseActivity {

    private WebView myWebView;
    private LinearLayout mContainer;
    private ProgressBar progressBar;
    private AppBarLayout appbar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to precede setContentView, because window features are refused once content is in
        // place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        myWebView = findViewById(R.id.webview_privacy);
        mContainer = findViewById(R.id.container);
        progressBar = findViewById(R.id.progress);
        appbar = findViewById(R.id.appbar);
        ViewCompat.setElevation(appbar, 4);
        setSubActivity(R.string.setting_privacy);

        /*
          privacy policy link
         */
        setWebView(Prefs.getUrlPrivacy());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url) {
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress arrives as 0 to 100 and is multiplied by 100 for the 0 to 10000 range
                // of Activity.setProgress, so 80 becomes 8000. The bar uses the raw value and
                // disappears at 100.
                setProgress(progress * 100);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * By loading the URL itself and returning true, the client keeps every navigation in this
     * WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
