/*
 * Shows the routes of one branch as a list with sticky section headers and dividers; the branch
 * code comes from the "kode_cabang" extra. onCreate wires the views and adapter, reads the extra,
 * then calls getJurusan. When offline, getJurusan offers a retry Snackbar; otherwise
 * proceedJurusan collects the items into mListJurusan and setJurusan binds them on completion,
 * while errors go to setError. Pull-to-refresh goes through the same path without the full-screen
 * indicator, and onDestroy disposes any pending request.
 */
package com.veltanix.android.activity.reservasi;

import android.os.Bundle;
import android.view.View;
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
import com.veltanix.android.adapter.JurusanAdapter;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.DividerItemDecorationPadding;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class JurusanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private Toolbar mToolbar;
    private RecyclerView rvJurusan;
    /**
     * Filled by proceedJurusan's subscription and handed to the adapter on completion; the same
     * list object is reused across refreshes.
     */
    private List<Jurusan> mListJurusan = new ArrayList<>();
    private ImageView mLabel;
    /**
     * Holds the running route request; proceedJurusan clears it before each new request and
     * onDestroy disposes it for good.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private JurusanAdapter mAdapter;
    /**
     * Stays null when the intent has no extras or no "kode_cabang", and is passed to
     * ApiHelper.getJurusan as it is.
     */
    private String kodeCabang;
    private LoadingIndicator mLoadingIndicator;
    private boolean isProgress = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoordinatorLayout mRootView;
    private LinearLayoutManager mLayoutManager;
    private StickyRecyclerHeadersDecoration mHeadersDecor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jurusan);
        mToolbar = findViewById(R.id.toolbar);
        rvJurusan = findViewById(R.id.rv_jurusan);
        mLabel = findViewById(R.id.label);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRootView = findViewById(R.id.root_view);
        Utils.setToolbar(mToolbar, getString(R.string.toolbar_jurusan), this);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mAdapter = new JurusanAdapter(getApplicationContext(), this);
        // The header decoration takes its headers from the same adapter, so the adapter has to
        // exist before the decoration is built.
        mHeadersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Must run before getJurusan(true) so that kodeCabang is set when the request is built.
        getBundle();
        rvJurusan.setLayoutManager(mLayoutManager);
        rvJurusan.setHasFixedSize(false);
        rvJurusan.addItemDecoration(new DividerItemDecorationPadding(getApplicationContext(), R.drawable.divider));
        rvJurusan.addItemDecoration(mHeadersDecor);
        getJurusan(true);

    }

    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            kodeCabang = extras.getString("kode_cabang");
        }
    }

    /**
     * isProgressShow is true for the first load and for Snackbar retries, which show the
     * full-screen indicator. It is false for pull-to-refresh, where the swipe spinner already
     * shows progress.
     */
    private void getJurusan(boolean isProgressShow) {
        if (!Utils.isNetworkOn()) {
            // Offline after a pull-to-refresh, no request will finish to stop the swipe spinner,
            // so it is stopped here.
            if (!isProgressShow)
                mSwipeRefreshLayout.setRefreshing(false);
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            // The Snackbar stays until its reload action is tapped, and that action retries with
            // the full indicator.
            Snackbar.make(mRootView, getString(R.string.no_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), (View view) -> {
                        getJurusan(true);
                    })
                    .show();
        } else {
            if (isProgressShow)
                Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedJurusan();
        }
    }

    private void proceedJurusan() {
        // Cleared first so a refresh replaces the previous items, and a request still running is
        // dropped so it adds nothing. Items arrive one by one and are shown only on completion.
        mListJurusan.clear();
        compositeDisposable.clear();
        compositeDisposable.add(ApiHelper.getJurusan(kodeCabang)
                .subscribe(
                        v -> mListJurusan.add(v),
                        e -> setError(e),
                        () -> setJurusan()
                ));
    }

    /**
     * Runs only on completion, so an empty response arrives here with an empty list and shows a
     * toast instead of binding the adapter.
     */
    private void setJurusan() {
        rvJurusan.setVisibility(View.VISIBLE);
        hideLoading();
        if (mListJurusan.size() > 0) {
            mAdapter.setArray(mListJurusan);
            rvJurusan.setAdapter(mAdapter);
        } else {
            Utils.longToast(getString(R.string.no_departure));
        }
    }

    /**
     * Hides both progress views and offers a reload that repeats the full first-load path.
     */
    private void setError(Throwable e) {
        hideLoading();
        Snackbar.make(mRootView, getString(R.string.error_server), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.reload), (View view) -> {
                    getJurusan(true);
                })
                .show();
        e.printStackTrace();
    }

    @Override
    public void onRefresh() {
        getJurusan(false);
    }

    /**
     * Stops both the full-screen indicator and the swipe spinner, because either one may be
     * showing depending on how the load started.
     */
    private void hideLoading() {
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Unlike the clear in proceedJurusan, dispose leaves the composite unusable, which is why
        // it happens only here.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
