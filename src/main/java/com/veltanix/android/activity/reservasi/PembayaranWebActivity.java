/*
 * Shows a payment page in a WebView and closes itself when the page reaches certain URLs.
 * getBundle reads the payment URL, the form data and the payment method from the intent before any
 * loading starts. The page is then fetched by GET, or by POST with the form data encoded as a
 * query string. The WebViewClient keeps every link inside this view, except URLs with one custom
 * scheme, which go to an external app. Back navigation walks the web history before leaving the
 * screen.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.model.Pembayaran;
import com.veltanix.android.network.EncodeUtil;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import java.net.URLEncoder;

public class PembayaranWebActivity extends BaseActivity {

    /**
     * Set from the intent extras by getBundle; stays null when the intent has no extras.
     */
    public String paymentUrl;
    public PaymentData payment_data;
    private WebView mWebView;
    private ImageView mLabel;
    private LoadingIndicator mLoadingIndicator;
    private Toolbar toolbar;
    private Pembayaran pembayaran;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembayaran_webview);

        toolbar = findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.webview);
        mLabel = findViewById(R.id.label);
        mLoadingIndicator = findViewById(R.id.loading_indicator);

        Utils.setToolbar(toolbar,"Pembayaran",PembayaranWebActivity.this);
        // This must run before the load at the end of onCreate, because that load reads
        // paymentUrl, payment_data and pembayaran.
        getBundle();

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The label and the indicator are hidden the first time a page reaches 100;
                // nothing here shows them again on later pages.
                if (newProgress == 100) {
                    mLabel.setVisibility(View.GONE);
                    mLoadingIndicator.setVisibility(View.GONE);
                }
            }
        });

        // shouldOverrideUrlLoading returns true, so the WebView never loads a URL by itself; other
        // URLs are loaded again through loadUrl, which keeps navigation in this view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hand Gojek deep links over to the Gojek app
                Uri uri = Uri.parse(url);
                if ("gojek".equalsIgnoreCase(uri.getScheme())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and the selector leaves resolution to the data
                        // URI and the BROWSABLE category alone.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.longToast("Apps Gojek belum terinstall");
                    }
                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Debug.i("Url page started: "+url);
                // Both branches finish the activity as soon as a page on that host starts loading,
                // before it renders.
                if (url.contains("https://www.payment-host.example/bayar/selesai")){
                    PembayaranWebActivity.this.finish();
                } else if (url.contains("https://www.payment-host.example")){
                    PembayaranWebActivity.this.finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Debug.i("Url page finish: "+url);
                // After an exact match on this URL the activity closes after 3000 ms; onTick does
                // nothing, so the 1000 ms interval has no effect.
                if(url.equals("https://vtweb.sandbox.veritrans.co.id/v2/pay_with_credit_card")){
                    new CountDownTimer(3000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }
                        public void onFinish() {
                            PembayaranWebActivity.this.finish();
                        }
                    }.start();
                }
            }
        });
        // GET is used when there is no form data or the method code equals "gopay" in any letter
        // case; otherwise the data is POSTed.
        if(payment_data==null || pembayaran.getKode().equalsIgnoreCase("gopay")){
            mWebView.loadUrl(paymentUrl);
        }else {
            try {
                StringBuilder post = new StringBuilder();
                // Pairs follow the key set's iteration order, keys and values URL-encoded, and each
                // one ends with "&", so the body ends with a trailing separator.
                for (int i = 0; i < payment_data.payment_data.size(); i++) {
                    // For a map holding a→1 and b→"x y", the body becomes "a=1&b=x+y&".
                    post.append(URLEncoder.encode(payment_data.payment_data.keySet().toArray()[i].toString(), "UTF-8")).append("=").append(URLEncoder.encode(payment_data.payment_data.values().toArray()[i].toString(), "UTF-8")).append("&");
                }
                Debug.i("Post Data: "+post.toString());
                mWebView.postUrl(paymentUrl, EncodeUtil.getBytes(post.toString(), "BASE64"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the three extras by key.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            paymentUrl = bundle.getString("payment_url");
            payment_data = (PaymentData)bundle.getSerializable("payment_data");
            pembayaran = bundle.getParcelable("metode_pembayaran");

            Debug.e("payment url",paymentUrl);
            Debug.e("payment data",payment_data+"");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history; only on the first page does it leave the
        // activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through onBackPressed, so it also steps back through web
        // history first; the result of super is returned in every case.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
