/*
 * Hosts a payment page in a WebView and switches the content container to PemesananFragment when
 * the page reaches certain addresses. newInstance stores the target URL in the arguments, and
 * onActivityCreated reads it back and finds the views. It then installs a chrome client that hides
 * the loading label and indicator at full progress, and a view client that watches page starts and
 * finishes. Finally it either loads the URL with GET or, when the host intent carries PaymentData,
 * posts that data's map as form fields. mTimer is shared between the finish callback and
 * onDestroyView.
 */
package com.veltanix.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltanix.android.R;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.network.EncodeUtil;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.widget.LoadingIndicator;

import java.net.URLEncoder;

public class PembayaranFragment extends Fragment {

    private String url;
    private WebView mWebView;
    private ImageView mLabel;
    private LoadingIndicator mLoadingIndicator;
    private PaymentData mPaymentData;
    private CountDownTimer mTimer;

    public PembayaranFragment() {
    }

    public static PembayaranFragment newInstance(String url) {
        PembayaranFragment fragment = new PembayaranFragment();
        Bundle args = new Bundle();
        // The key here must match the one read back in onActivityCreated; arguments survive
        // fragment recreation, unlike plain fields.
        args.putString("com.veltanix.android.Sunjayaurl", url);
        Log.e("Url3", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pembayaran, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        url = getArguments().getString("com.veltanix.android.Sunjayaurl");
        mWebView = getView().findViewById(R.id.webview);
        mLabel = getView().findViewById(R.id.label);
        mLoadingIndicator = getView().findViewById(R.id.loading_indicator);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Payment data comes from the host activity's intent under "paymentUrl", not from this
        // fragment's arguments; whether it is present decides below between a GET load and a POST.
        mPaymentData = getActivity().getIntent().getParcelableExtra("paymentUrl");

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, so the label and indicator are hidden only once a
                // page reports full progress.
                if (newProgress == 100) {
                    mLabel.setVisibility(View.GONE);
                    mLoadingIndicator.setVisibility(View.GONE);
                }
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {

            // The url parameter hides the field of the same name, so the checks here test each
            // page as it starts, not the first address.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Debug.i("Url page started: " + url);

                // A contains test, so the address also matches with a query string or other text
                // after it.
                if (url.contains("https://www.payportal.example/bayar/selesai")) {
                    changeFragment(R.id.content, PemesananFragment.newInstance());
                } else if (url.contains("https://www.payportal.example/bayar/selesai")) {
                    changeFragment(R.id.content, PemesananFragment.newInstance());
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Debug.i("Url page finish: " + url);

                // This match uses equals. After that page finishes, the switch waits 3 seconds,
                // and onTick does nothing. onDestroyView cancels a wait still running.
                if (url.equals("https://vtweb.sandbox.veritrans.co.id/v2/pay_with_credit_card")) {
                    mTimer = new CountDownTimer(3000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            changeFragment(R.id.content, PemesananFragment.newInstance());
                        }

                    }.start();
                }
            }

        });

        // Without payment data the URL is loaded with a plain GET.
        if (mPaymentData == null) {

            mWebView.loadUrl(url);

        } else {
            try {

                // Builds URL-encoded "key=value&" for every entry, for example {a=1, b=x y} gives
                // "a=1&b=x+y&".
                // Keys and values are read from two arrays of the same map, so index i pairs them
                // in the map's own order.
                StringBuilder mainParams = new StringBuilder();
                for (int i = 0; i < mPaymentData.payment_data.size(); i++) {
                    mainParams.append(URLEncoder.encode(mPaymentData.payment_data.keySet().toArray()[i].toString(), "UTF-8")
                            + "="
                            + URLEncoder.encode(mPaymentData.payment_data.values().toArray()[i].toString(), "UTF-8")
                            + "&");
                }
                Debug.i("Post Data: " + mainParams.toString());

                // The body is whatever EncodeUtil.getBytes returns for the built string with the
                // "BASE64" option, posted to the same URL.
                mWebView.postUrl(url, EncodeUtil.getBytes(mainParams.toString(), "BASE64"));

            } catch (Exception e) {
                // Any failure while building or posting, such as a map entry whose key or value is
                // null, is only logged, and the WebView then shows no page.
                Debug.e(e.getMessage());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // mTimer is null unless the matching page finished, hence the check.
        if (mTimer != null) mTimer.cancel();
        super.onDestroyView();
    }

    /**
     * The payment page is added to the back stack, so Back returns to it. This is called from
     * WebView callbacks, so getActivity() must still be non-null then; the switch may come after
     * the host's state was saved.
     */
    public void changeFragment(int id_content, Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(id_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
