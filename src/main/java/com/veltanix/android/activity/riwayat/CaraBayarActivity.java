/*
 * Shows the payment instructions for one payment channel as HTML in a WebView. onCreate binds the
 * views, reads the chosen payment identifier from the intent extras and then requests the channel
 * list. The response is searched for a channel whose name or code matches that identifier,
 * ignoring case, and that channel's terms are loaded. Pull-to-refresh repeats the request, and the
 * pending subscription is held in a CompositeDisposable that is disposed in onDestroy.
 */
package com.veltanix.android.activity.riwayat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.response.PaymentChannelResponse;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class CaraBayarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private Toolbar toolbar;
    private ImageView mLabel;
    private LoadingIndicator mLoadingIndicator;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoordinatorLayout rootView;
    private WebView terms;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean isProgress = false;
    /**
     * Value of the "id_pembayaran" extra, matched against each channel's name and code; it stays
     * null when the intent has no extras.
     */
    private String pembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cara_bayar);
        toolbar = findViewById(R.id.toolbar);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mLabel = findViewById(R.id.label);
        rootView = findViewById(R.id.root_view);
        terms = findViewById(R.id.terms);
        Utils.setToolbar(toolbar, "Cara Pembayaran", this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // This must run before the request so pembayaran is set when the response is matched.
        getBundle();
        getPaymentChannel(true);
    }

    private void getBundle() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            pembayaran = b.getString("id_pembayaran");
        }
    }

    /**
     * When flag is true the full-screen loading indicator is shown; refresh passes false because
     * the swipe layout already shows its own spinner.
     */
    private void getPaymentChannel(boolean flag) {
        if (!Utils.isNetworkOn()) {
            mSwipeRefreshLayout.setRefreshing(false);
            terms.setVisibility(View.GONE);
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            // The snackbar stays until dismissed, and its reload action retries with the indicator
            // shown.
            Snackbar.make(rootView, R.string.no_connection, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.reload), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPaymentChannel(true);
                }
            }).show();
        } else {
            if (flag)
                isProgress = Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedPaymentChannel();
        }
    }

    private void proceedPaymentChannel() {
        compositeDisposable.add(ApiHelper.getPembayaran()
                .subscribe(paymentResponse -> setMetodePembayaran(paymentResponse),
                        throwable -> setError(throwable)));
    }

    /**
     * Hides the WebView and stops both spinners so the screen is not left loading after a failed
     * request.
     */
    private void setError(Throwable throwable) {
        terms.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        throwable.printStackTrace();
        Utils.longSnackbar(rootView, getString(R.string.error_server));
    }

    private void setMetodePembayaran(PaymentChannelResponse response) {
        // The WebView is shown even when no channel matches, in which case it keeps whatever it
        // held before.
        terms.setVisibility(View.VISIBLE);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        List<PaymentChannelResponse.TiketuxBean.ResultBean> payment = response.getTiketux().getResult();
        // Show the terms of the channel whose name or code matches the selected payment
        for (int i=0; i<payment.size(); i++) {
            Debug.e("COMPARISON", payment.get(i).getName() + " " + pembayaran);
            // A null pembayaran never matches, because equalsIgnoreCase(null) returns false. Every
            // match reloads the WebView, so if two channels match, the later one's terms are the
            // ones shown.
            if (payment.get(i).getName().equalsIgnoreCase(pembayaran) || payment.get(i).getCode().equalsIgnoreCase(pembayaran)) {
                terms.loadDataWithBaseURL(null, payment.get(i).getTerms(), "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onRefresh() {
        getPaymentChannel(false);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a request still in flight, so its callbacks do not run against this
        // destroyed activity.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
