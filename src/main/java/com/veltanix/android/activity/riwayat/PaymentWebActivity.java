/*
 * Shows a payment page in a WebView and closes itself when navigation reaches certain addresses.
 * onCreate reads the target URL and optional form data from the launching intent, configures the
 * WebView, attaches two clients and then loads the page. With no form data the page is fetched
 * with a plain GET; otherwise the URL-encoded fields are POSTed. The Chrome client hides the
 * loading views at full progress. The WebView client hands custom-scheme links to other apps,
 * keeps other links inside this WebView and finishes the screen on matching URLs.
 */
package com.veltanix.android.activity.riwayat;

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
import com.veltanix.android.network.EncodeUtil;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import java.net.URLEncoder;

public class PaymentWebActivity extends BaseActivity {

    private WebView mWebView;
    private Toolbar toolbar;
    private ImageView mLabel;
    private LoadingIndicator mLoadingIndicator;
    /**
     * Both fields are filled from the intent extras "payment_url" and "payment_data" and stay null
     * when the intent carries no extras.
     */
    public String paymentUrl;
    public PaymentData payment_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        toolbar = findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.webview);
        mLabel = findViewById(R.id.label);
        mLoadingIndicator = findViewById(R.id.loading_indicator);

        setSubActivity("Pembayaran");
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the payment page. Mixed content is blocked
        // only on API 21 and above, where that setting exists.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Must run before the load at the end of onCreate, which reads paymentUrl and chooses GET
        // or POST by whether payment_data is null.
        getBundle();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Fires only when the page reports 100 percent, which hides the label and spinner;
                // on a page that never reaches 100 they stay visible.
                if (newProgress == 100) {
                    mLabel.setVisibility(View.GONE);
                    mLoadingIndicator.setVisibility(View.GONE);
                }
            }
        });


        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Any URL containing the custom scheme goes to the system as an ACTION_VIEW
                // intent; if no app handles it, startActivity throws and the user sees a toast
                // instead. Returning true for every URL means all navigation is handled here, and
                // ordinary links are reloaded in this same WebView.
                if(url.contains("gojek://")) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch(Exception e){
                        e.printStackTrace();
                        Utils.longToast("Apps Gojek belum terinstall");
                    }
                }else{
                    mWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Debug.i("Url page started: " + url);
                // A page start on either address closes the screen. The second test matches any
                // URL containing that host prefix, so it also covers the first.
                if (url.contains("https://www.ticketing.example/bayar/selesai")) {
                    finish();
                } else if (url.contains("https://www.ticketing.example")) {
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Debug.i("Url page finish: " + url);

                // Close the screen a few seconds after the credit card page has loaded
                if(url.equals("https://vtweb.sandbox.veritrans.co.id/v2/pay_with_credit_card")) {
                    // Ticks every 1000 ms for 3000 ms; onTick is empty, so the only effect is
                    // onFinish closing the activity about three seconds after the credit card page
                    // finishes.
                    new CountDownTimer(3000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            finish();
                        }
                    }.start();
                }

            }
        });

        // Without form data the page is fetched with a GET. With form data the encoded fields
        // become the body of a POST to the same paymentUrl.
        if (payment_data == null) {
            mWebView.loadUrl(paymentUrl);
            Debug.e("Load url", "Load Url");
        } else {
            Debug.e("Load url else", "Load Url");
            try {
                StringBuilder builder = new StringBuilder();
                // Builds URL-encoded key=value pairs in the map's key-set order with a trailing '&'.
                // For example, {a=1, b=x y} gives "a=1&b=x+y&".
                for (int i=0; i < payment_data.payment_data.size(); i++) {
                    String key = payment_data.payment_data.keySet().toArray()[i].toString();
                    String value = String.valueOf(payment_data.payment_data.get(key));
                    builder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&");
                }
                Debug.i("Post Data: " + builder.toString());
                // The body string passes through EncodeUtil.getBytes with the "BASE64" argument
                // before posting. Any exception is only logged, so if encoding fails before
                // postUrl runs, nothing is loaded.
                mWebView.postUrl(paymentUrl, EncodeUtil.getBytes(builder.toString(), "BASE64"));
            } catch (Exception e) {
                Debug.e(e.getMessage());
            }
        }
    }



    /**
     * The keys are read without checking that they exist; a missing key leaves null in that field.
     */
    private void getBundle() {
        Bundle b = getIntent().getExtras();

        if (b != null) {
            paymentUrl = b.getString("payment_url");
            payment_data = b.getParcelable("payment_data");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Back first steps through the WebView's history and leaves the activity only when there is no
     * earlier page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
