/*
 * Loads the user's booking history from the server and lists it in a RecyclerView with
 * pull-to-refresh. onCreate sets up the list and calls getHistory, which checks connectivity and
 * then subscribes to ApiHelper.getRiwayat with the stored user's phone number. The response
 * handler parses the JSON, rebuilds the list and adapter, and toggles the empty-state text. The
 * error handler only resets the loading views and shows a snackbar. Every subscription goes into
 * one CompositeDisposable, which is disposed in onDestroy.
 */
package com.veltanix.android.activity.riwayat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.RiwayatAdapter;
import com.veltanix.android.model.History;
import com.veltanix.android.model.User;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.DividerItemDecorationPadding;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RiwayatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvHistory;
    private RiwayatAdapter mAdapterHistory;
    private LoadingIndicator mLoadingIndicator;

    /**
     * Cleared and refilled on every successful response, so a refresh replaces the entries instead
     * of appending to them.
     */
    private ArrayList<History> mListHistory = new ArrayList<>();
    private User user;
    private ProgressDialog pDialog;
    private boolean isProgress = false;
    private TextView etEmpty;
    private Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout rootView;
    private ImageView mLabel;
    /**
     * Collects every history request so that onDestroy can cancel any that are still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat);
        toolbar = findViewById(R.id.toolbar);
        rvHistory = findViewById(R.id.rv_history);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        etEmpty = findViewById(R.id.et_not_found);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rootView = findViewById(R.id.root_view);
        mLabel = findViewById(R.id.label);

        Utils.setToolbar(toolbar, getString(R.string.toolbar_riwayat), this);
        // The user read here supplies the phone number, which is the only parameter proceedHistory
        // sends.
        user = Prefs.getUser();
        rvHistory.setHasFixedSize(false);
        rvHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvHistory.addItemDecoration(new DividerItemDecorationPadding(
                getApplicationContext(), R.drawable.divider));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        pDialog = new ProgressDialog(this);

        // The first load passes false so that the loading indicator is shown. Swipe refreshes and
        // reload actions pass true, which skips showing it.
        getHistory(false);
    }

    public void getHistory(final boolean isRefresh) {
        // When offline no request is made. The indicator and the refresh spinner are stopped, and
        // an indefinite snackbar offers a reload that calls this method again with true.
        if (!Utils.isNetworkOn()) {
            Utils.longToast(getString(R.string.message_no_network_connection));
            isProgress = setLoadingIndicator(mLoadingIndicator, false);
            Snackbar.make(rootView, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getHistory(true)).show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (!isRefresh) setLoadingIndicator(mLoadingIndicator, true);
            proceedHistory();
        }
    }

    private void proceedHistory() {
        compositeDisposable.add(ApiHelper.getRiwayat(user.phone)
                .subscribe(resp -> setHistory(resp),
                        err -> setError(err)));
    }

    /**
     * Runs for every response, so both progress views are reset before parsing, whatever the
     * outcome.
     */
    private void setHistory(ResponseBody responseBody) {
        mListHistory.clear();
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = setLoadingIndicator(mLoadingIndicator, false);

        // Expects a top-level object with a "tiketux" object that holds "status". For example,
        // status "OK" with a "result" array of two objects gives two History rows. "ZERO_RESULT"
        // shows the server's "pesan" text and the empty label, and any other status shows a
        // server-error toast. A missing key or a non-object top level throws and ends in the
        // server-error snackbar.
        try {
            String jsonData = new String(responseBody.bytes());
            JSONTokener tokener = new JSONTokener(jsonData);
            JSONObject object = (JSONObject) tokener.nextValue();
            JSONObject jsonObject = object.getJSONObject("tiketux");
            if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray != null) {
                    etEmpty.setVisibility(View.GONE);
                    // Each missing field falls back to "-", so the adapter always receives
                    // non-null strings.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objChild = jsonArray.getJSONObject(i);
                        History history = new History();
                        history.kodeBooking = objChild.optString("kode_booking", "-");
                        history.status = objChild.optString("status", "-");
                        history.cabangAsal = objChild.optString("outlet_asal", "-");
                        history.cabangTujuan = objChild.optString("outlet_tujuan", "-");
                        history.tanggalBerangkat = objChild.optString("tgl_berangkat", "-");
                        history.jamBerangkat = objChild.optString("jam_berangkat", "-");
                        history.waktuPesan = objChild.optString("waktu_pesan", "-");
                        mListHistory.add(history);
                    }
                    // A new adapter is built over the same list on every successful load.
                    mAdapterHistory = new RiwayatAdapter(this, this, mListHistory);
                    rvHistory.setAdapter(mAdapterHistory);
                } else {
                    Snackbar.make(rootView, "Tidak ada riwayat pemesanan", Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.reload),
                                    view -> getHistory(true)).show();
                }
            } else if (jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULT")) {
                Utils.longSnackbar(rootView, jsonObject.getString("pesan"));
                etEmpty.setVisibility(View.VISIBLE);
            } else {
                Utils.longToast(getString(R.string.error_server));
                etEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.longSnackbar(rootView, getString(R.string.error_server));
        }
    }

    /**
     * Network and stream errors land here; the list is left unchanged.
     */
    private void setError(Throwable t) {
        t.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = setLoadingIndicator(mLoadingIndicator, false);
        Utils.longSnackbar(rootView, getString(R.string.error_server));
    }

    @Override
    public void onRefresh() {
        getHistory(true);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any pending subscriptions, so their callbacks are not delivered to a
        // destroyed activity.
        if (!compositeDisposable.isDisposed()) compositeDisposable.dispose();
        super.onDestroy();
    }
}
