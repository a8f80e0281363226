/*
 * Loads the branch list from ApiHelper.getCabang(), collects each emitted Cabang and, once the
 * stream completes, shows them in a RecyclerView with dividers and sticky headers. The first load
 * runs from onCreate with the full-screen loading indicator. Pull-to-refresh reloads through
 * onRefresh and uses only the swipe spinner. A missing connection or a server error shows an
 * indefinite Snackbar whose action restarts the load. One CompositeDisposable is shared by every
 * request and disposed in onDestroy.
 */
package com.veltanix.android.activity.reservasi;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.CabangAdapter;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.DividerItemDecorationPadding;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class CabangActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Toolbar toolbar;
    private RecyclerView rvCabang;
    private LoadingIndicator mLoadingIndicator;
    private ImageView ivLabel;
    private LinearLayoutManager mLayoutManager;
    private CabangAdapter mAdapter;
    /**
     * Holds the value returned by Utils.setLoadingIndicator each time the indicator is hidden.
     */
    private boolean isProgress = false;
    private StickyRecyclerHeadersDecoration mHeadersDecor;
    private CoordinatorLayout mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled by the running request and handed to the adapter only on completion; proceedCabang
     * empties it at the start of each load.
     */
    private List<Cabang> mListCabang = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabang);
        toolbar = findViewById(R.id.toolbar);
        rvCabang = findViewById(R.id.rv_cabang);
        ivLabel = findViewById(R.id.label);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRootView = findViewById(R.id.root_view);
        Utils.setToolbar(toolbar, getString(R.string.toolbar_cabang), this);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mAdapter = new CabangAdapter(getApplicationContext(), this);
        // The header decoration is built from the same adapter instance that later receives the
        // list, so the sticky headers come from that adapter's data.
        mHeadersDecor = new StickyRecyclerHeadersDecoration(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        rvCabang.setLayoutManager(mLayoutManager);
        rvCabang.setHasFixedSize(false);
        rvCabang.addItemDecoration(new DividerItemDecorationPadding(getApplicationContext(), R.drawable.divider));
        rvCabang.addItemDecoration(mHeadersDecor);

        getCabang(true);
    }

    /**
     * showLoading is true for the first load and for Snackbar retries, which use the full loading
     * indicator. It is false for pull-to-refresh, where the swipe spinner is already showing.
     */
    private void getCabang(boolean showLoading) {
        if (!Utils.isNetworkOn()) {
            // Only a pull-to-refresh has a refresh spinner to stop here; the loading indicator is
            // hidden in both cases.
            if (!showLoading) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            Snackbar.make(mRootView, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getCabang(true)).show();
        } else {
            if (showLoading)
                Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedCabang();
        }
    }

    private void proceedCabang() {
        // The list is cleared before each request so a reload replaces the old items instead of
        // appending to them, and a request still running is dropped so it adds nothing. Items are
        // collected one by one and shown only on completion.
        mListCabang.clear();
        // clear() cancels the previous subscription but, unlike dispose(), keeps the container
        // usable for the add that follows.
        compositeDisposable.clear();
        compositeDisposable.add(ApiHelper.getCabang()
                .subscribe(cabang -> {
                    mListCabang.add(cabang);
                }, throwable -> {
                    setError(throwable);
                }, () ->{
                    setListCabang();
                }));
    }

    private void setListCabang(){
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);

        // An empty result leaves the adapter untouched and only shows a toast.
        if (mListCabang.size() > 0){
            mAdapter.setArray(mListCabang);
            rvCabang.setAdapter(mAdapter);
        } else {
            Utils.longToast(getString(R.string.no_outlet));
        }
    }

    /**
     * Both loading states are ended before the retry is offered, so no spinner keeps running
     * behind the Snackbar.
     */
    private void setError(Throwable t){
        t.printStackTrace();
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        Snackbar.make(mRootView, getString(R.string.error_server), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.reload), view -> getCabang(true)).show();
    }

    @Override
    public void onRefresh() {
        getCabang(false);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any request still in flight, so its callbacks do not reach the views
        // of a destroyed activity.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
