/*
 * Lists every payment channel in a RecyclerView, with a group header row in front of each run of
 * channels. onCreate binds the views, sets up the list and starts a fetch. getPaymentChannel
 * checks the connection and then subscribes to ApiHelper.getPembayaran(). setMetodePembayaran
 * flattens the ordered response into header and channel rows, using the group field to remember
 * the group of the previous row. A new adapter is built for each response, and compositeDisposable
 * holds the subscriptions until onDestroy.
 */
package com.veltanix.android.activity.carabayar;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.MetodePembayaranHomeAdapter;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.response.PaymentChannelResponse;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ListCaraBayarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private Toolbar toolbar;
    private MetodePembayaranHomeAdapter adapterPembayaran;
    private RecyclerView rvMetodePembayaran;
    private LoadingIndicator mLoadingIndicator;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mLabel;
    private EditText txtVoucher;
    private LinearLayout rlRoot;
    private Button mBtnVoucher;
    /**
     * Collects the API subscriptions so all of them can be cancelled at once in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean isProgress = false;

    /**
     * Group of the last header added while building rows; an empty string means no header has been
     * added yet.
     */
    private String group = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_metode_pembayaran);
        toolbar = findViewById(R.id.toolbar);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        rvMetodePembayaran = findViewById(R.id.rv_payment_methods);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mLabel = findViewById(R.id.label);
        txtVoucher = findViewById(R.id.voucher);
        rlRoot = findViewById(R.id.root_view);
        mBtnVoucher = findViewById(R.id.button_voucher);

        Utils.setToolbar(toolbar, "Cara Pembayaran", this);

        // Item changes are not expected to resize the RecyclerView itself, which lets it skip
        // layout passes.
        rvMetodePembayaran.setHasFixedSize(true);
        rvMetodePembayaran.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        getPaymentChannel(true);

    }

    private void getPaymentChannel(boolean enabled) {
        // Without a connection the list already on screen is left as it is, and the snackbar's
        // reload action retries with the loading indicator shown.
        if (!Utils.isNetworkOn()) {
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            mSwipeRefreshLayout.setRefreshing(false);
            Snackbar.make(rlRoot, R.string.message_no_network_connection, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getPaymentChannel(true)).show();
        } else {
            if (enabled)
                isProgress = Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedPaymentChannel();
        }
    }

    private void proceedPaymentChannel() {
        compositeDisposable.add(ApiHelper.getPembayaran()
                .subscribe(this::setMetodePembayaran, throwable -> setError(throwable)));
    }

    /**
     * A failed request leaves any list loaded earlier in place and only stops the spinners and
     * shows the server error.
     */
    private void setError(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        throwable.printStackTrace();
        Utils.longSnackbar(rlRoot, getString(R.string.error_server));
    }

    private void setMetodePembayaran(PaymentChannelResponse response) {
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = setLoadingIndicator(mLoadingIndicator, false);
        List<MetodePembayaranHomeAdapter.MetodePembayaran> metodePembayaranList = new ArrayList<>();
        // Reset for each response so that a refresh starts with a header again instead of
        // continuing from the previous response's last group.
        this.group = "";

        // A group header is inserted before the first channel and whenever the group changes
        for (int i = 0; i < response.getTiketux().getResult().size(); i++) {
            String image = response.getTiketux().getResult().get(i).getImage_v2();
            String group = response.getTiketux().getResult().get(i).getGroup();
            String channel = response.getTiketux().getResult().get(i).getName();
            String identifier = response.getTiketux().getResult().get(i).getCode();
            String terms = response.getTiketux().getResult().get(i).getTerms();
            // Only the group just before is compared, so groups A, A, B, A give header A, two
            // channels, header B, one channel, header A, one channel. A channel with an empty
            // group keeps this.group empty, so the next channel also gets a header.
            if (this.group.equals("")) {
                metodePembayaranList.add(new MetodePembayaranHomeAdapter.MetodePembayaran(group));
                this.group = group;
                // Each channel row gets price 0.00 and this activity, along with the name, image,
                // code and terms from the response.
                metodePembayaranList.add(new MetodePembayaranHomeAdapter.MetodePembayaran(channel, image, identifier, terms, 0.00, this));
            } else if (this.group.equals(group)) {
                metodePembayaranList.add(new MetodePembayaranHomeAdapter.MetodePembayaran(channel, image, identifier, terms, 0.00, this));
            } else if (!this.group.equals(group)) {
                metodePembayaranList.add(new MetodePembayaranHomeAdapter.MetodePembayaran(group));
                metodePembayaranList.add(new MetodePembayaranHomeAdapter.MetodePembayaran(channel, image, identifier, terms, 0.00, this));
                this.group = group;
            }
        }

        // The adapter is rebuilt from the full list on every response, so a refresh replaces all
        // earlier rows instead of adding to them.
        adapterPembayaran = new MetodePembayaranHomeAdapter(this, metodePembayaranList);
        adapterPembayaran.expandAll();
        rvMetodePembayaran.setAdapter(adapterPembayaran);
    }

    @Override
    public void onRefresh() {
        // false leaves the loading indicator off because the swipe spinner is already showing.
        getPaymentChannel(false);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so that callbacks do not reach the views after the activity is
        // destroyed.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();

        super.onDestroy();
    }
}
