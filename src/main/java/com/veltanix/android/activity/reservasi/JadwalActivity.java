/*
 * Lists departure schedules for one branch, route and date taken from the starting Intent, and
 * forwards a chosen schedule to KursiActivity. getBundle reads the extras, and getJadwal requests
 * the schedules from ApiHelper with the date and the two ids. setJadwal shows the collected items
 * and a count once the stream completes. Pull-to-refresh repeats the request, and errors and empty
 * results both show the message view. One CompositeDisposable is shared by all requests and
 * disposed in onDestroy.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.JadwalAdapter;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.DividerItemDecorationPadding;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class JadwalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private List<Jadwal> mListJadwal = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView rvJadwal;
    private RecyclerView.Adapter mAdapter;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Jurusan jurusan;
    private TextView tvJadwal, tvKeberangkatan;
    private String tglBerangkat;
    private RelativeLayout rootview;
    private LoadingIndicator mLoadingIndicator;
    private TextView mMessage;
    private boolean isProgress = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Cabang cabang;
    private ImageView mLabel;
    /**
     * Defaults to 0 when the extra is absent, since Bundle.getInt returns 0 for a missing key; it
     * is only passed on to KursiActivity.
     */
    private int jmlPenumpang = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal);

        toolbar = findViewById(R.id.toolbar);
        mMessage = findViewById(R.id.message);
        tvJadwal = findViewById(R.id.tv_jadwal);
        rvJadwal = findViewById(R.id.rv_jadwal);
        tvKeberangkatan = findViewById(R.id.keberangkatan);
        mLabel = findViewById(R.id.label);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rootview = findViewById(R.id.root_view);

        Utils.setToolbar(toolbar, getString(R.string.toolbar_jadwal), this);
        getBundle();

        rvJadwal.setHasFixedSize(false);
        rvJadwal.setLayoutManager(new LinearLayoutManager(this));
        rvJadwal.addItemDecoration(new DividerItemDecorationPadding(this, R.drawable.divider));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Needs cabang and jurusan from the extras. The header reads "<branch> <arrow> <route>",
        // with the arrow taken from the arrow_right string.
        tvJadwal.setText(cabang.getNama() + " " + getString(R.string.arrow_right) + " " + jurusan.getNama());
        getJadwal();
    }

    /**
     * The keys must match the starting Intent: Parcelables "jurusan" and "cabang", String
     * "tgl_berangkat" and int "jumlah_penumpang". With no extras, every field keeps its initial
     * value.
     */
    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jurusan = extras.getParcelable("jurusan");
            cabang = extras.getParcelable("cabang");
            tglBerangkat = extras.getString("tgl_berangkat");
            jmlPenumpang = extras.getInt("jumlah_penumpang");
        }
    }

    private void getJadwal() {
        // The loading indicator is not switched on here; each path ends in hideLoading, which
        // stops both the indicator and the swipe spinner.
        if (Utils.isNetworkOn()) {
            // The list is cleared first so a refresh replaces the old results, and a request still
            // running is dropped so it adds nothing. Items are collected as they arrive and shown
            // only when the request completes.
            mListJadwal.clear();
            compositeDisposable.clear();
            compositeDisposable.add(ApiHelper.getJadwal(tglBerangkat, cabang.getId(), jurusan.getId())
                    .subscribe(jadwal -> {
                        mListJadwal.add(jadwal);
                    }, throwable -> {
                        setError(throwable);
                    }, () -> {
                        setJadwal();
                    }));
        } else {
            hideLoading();
            // The reload action calls getJadwal again, so the connection is checked again before
            // any request.
            Snackbar.make(rootview, getString(R.string.no_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getJadwal()).show();
        }
    }

    /**
     * A failed request is shown the same way as an empty one, with the message view and a toast,
     * and the list adapter is left as it was.
     */
    private void setError(Throwable t){
        hideLoading();
        Utils.longToast("Tidak ada jadwal");
        t.printStackTrace();
        mMessage.setVisibility(View.VISIBLE);
    }

    private void setJadwal(){
        hideLoading();
        mMessage.setVisibility(View.GONE);
        if (mListJadwal.size() > 0){
            // A new JadwalAdapter is created for each successful load and is given this activity,
            // the items and the travel date.
            mAdapter = new JadwalAdapter(this, mListJadwal, tglBerangkat);
            rvJadwal.setAdapter(mAdapter);
        } else {
            mMessage.setVisibility(View.VISIBLE);
        }
        // The count is written for every completed load, zero included; for example, three items
        // give "Tersedia 3 Keberangkatan".
        tvKeberangkatan.setText("Tersedia "+mListJadwal.size()+" Keberangkatan");
    }

    private void hideLoading(){
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Forwards every value received in the extras under the same keys, plus the chosen Jadwal
     * under "jadwal", so KursiActivity can read them the way this activity does.
     */
    public void intentToKursi(Jadwal jadwal){
        Intent i = new Intent(this, KursiActivity.class);
        i.putExtra("cabang", cabang);
        i.putExtra("jurusan", jurusan);
        i.putExtra("tgl_berangkat", tglBerangkat);
        i.putExtra("jumlah_penumpang", jmlPenumpang);
        i.putExtra("jadwal", jadwal);
        startActivity(i);
    }

    @Override
    public void onRefresh() {
        getJadwal();
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running, so its callbacks do not reach the views after the
        // activity is gone.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
