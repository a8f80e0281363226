/*
 * Shows the HTML payment instructions for one payment channel, picked by the "id_pembayaran"
 * intent extra. onCreate binds the views, reads that extra into pembayaran and starts a fetch of
 * all channels. getPaymentChannel either reports a missing connection with a reload snackbar or
 * subscribes to ApiHelper.getPembayaran(). The success and error handlers both stop the swipe
 * spinner and loading indicator before updating the web view. Every subscription is kept in
 * compositeDisposable and cancelled in onDestroy.
 */
package com.veltanix.android.activity.carabayar;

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

public class CaraPembayaranActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    private LoadingIndicator mLoadingIndicator;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mLabel;
    private CoordinatorLayout rootView;
    private WebView terms;
    /**
     * Collects every API subscription so onDestroy can cancel them together; after dispose, RxJava
     * disposes any newly added subscription straight away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean isProgress = false;
    /**
     * Name or code of the wanted channel; it stays null without intent extras, and because
     * equalsIgnoreCase(null) returns false, no terms are then loaded.
     */
    private String pembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cara_pembayaran);
        toolbar = findViewById(R.id.toolbar);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mLabel = findViewById(R.id.label);
        rootView = findViewById(R.id.root_view);
        terms = findViewById(R.id.terms);

        Utils.setToolbar(toolbar, "Cara Pembayaran", this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // getBundle runs before the fetch so pembayaran is already set when the response is
        // matched against it.
        getBundle();
        getPaymentChannel(true);

    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pembayaran = bundle.getString("id_pembayaran");
        }
    }

    private void getPaymentChannel(boolean enabled) {
        // Without a connection the terms view is hidden and an indefinite snackbar is shown; its
        // reload action calls getPaymentChannel(true) so the retry shows the loading indicator
        // again.
        if (!Utils.isNetworkOn()) {
            mSwipeRefreshLayout.setRefreshing(false);
            terms.setVisibility(View.GONE);
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            Snackbar.make(rootView, R.string.message_no_network_connection, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getPaymentChannel(true)).show();
        } else {
            // Pull-to-refresh passes false because the swipe layout already shows its own spinner,
            // so the loading indicator is not shown on top of it.
            if (enabled)
                isProgress = Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedPaymentChannel();
        }
    }

    private void proceedPaymentChannel() {
        // Results go to setMetodePembayaran and failures to setError; the subscription is held so
        // onDestroy can cancel it.
        compositeDisposable.add(ApiHelper.getPembayaran()
                .subscribe(this::setMetodePembayaran, throwable -> setError(throwable)));
    }

    private void setError(Throwable throwable) {
        // The web view is hidden so that old terms are not left showing beside the server error
        // message.
        terms.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        throwable.printStackTrace();
        Utils.longSnackbar(rootView, getString(R.string.error_server));
    }

    private void setMetodePembayaran(PaymentChannelResponse response) {
        terms.setVisibility(View.VISIBLE);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        List<PaymentChannelResponse.TiketuxBean.ResultBean> resultBeans = response.getTiketux().getResult();

        // Show the terms of the channel whose name or code matches the requested one
        for (int i = 0; i < resultBeans.size(); i++) {
            Debug.e("COMPARISON", resultBeans.get(i).getName() + " " + pembayaran);
            // Matching is case-insensitive on either name or code, so pembayaran "bca" matches a
            // channel named "BCA" or coded "bca"; if several channels match, each loads in turn
            // and the last match's terms stay shown.
            if (resultBeans.get(i).getName().equalsIgnoreCase(pembayaran)
                    || resultBeans.get(i).getCode().equalsIgnoreCase(pembayaran)) {
                // Terms arrive as an HTML string and are loaded as UTF-8 text/html with no base
                // URL.
                terms.loadDataWithBaseURL(null, resultBeans.get(i).getTerms(),
                        "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onRefresh() {
        // false keeps the loading indicator hidden while the swipe spinner is already running.
        getPaymentChannel(false);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the activity is destroyed so that their callbacks
        // do not update views that are gone.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();

        super.onDestroy();
    }
}
