/*
 * Seat-selection screen for one schedule, fed by the branch, route, schedule, departure date and
 * passenger count passed in the launching intent. The seat map is fetched through
 * ApiHelper.getKursi, parsed into a row-major list of PetaLayout cells and shown in a grid with
 * one column per server-reported column. The adapter reports each selection change to
 * onItemSelected, which rebuilds the discounted and normal totals and refreshes the price bar.
 * After the first successful load, a one-second countdown decrements the mark view and closes the
 * screen when it reaches zero. The buy button forwards the selection only when its size equals the
 * passenger count.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.KursiAdapter;
import com.veltanix.android.adapter.SelectableViewHolder;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.PetaLayout;
import com.veltanix.android.model.SelectableKursi;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.StringUtils;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

import tr.xip.markview.MarkView;

public class KursiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SelectableViewHolder.OnItemSelectedListener {

    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mGridView;
    private KursiAdapter adapterKursi;
    private Toolbar toolbar;
    private RelativeLayout mResumePrice;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoadingIndicator mLoadingIndicator;
    /**
     * Holds the parsed seat cells in row-major order; it is cleared and refilled on every
     * successful load, so a refresh never appends to stale cells.
     */
    private List<PetaLayout> mListKursi = new ArrayList<>();
    private boolean isProgress = false;
    /**
     * True while the countdown runs; it keeps setKursi from restarting the timer on a reload and
     * tells onPause whether there is anything to cancel.
     */
    private boolean isTimer = false;
    private TextView mHarga, mTotal;
    private ImageView mLabel;
    private MarkView mMarkView;
    private RelativeLayout rootView;
    private CountDownTimer mCountDownTimer;
    private Jadwal jadwal;
    private Cabang cabang;
    private Jurusan jurusan;
    private String tglBerangkat;
    private Button btnPilih;
    private int jmlPenumpang;
    /**
     * The adapter's selected list, captured on each selection change; it stays null until the
     * first selection.
     */
    private List<PetaLayout> selectedItems;
    /**
     * Sum over selected seats of the schedule tariff minus each seat's nominal, rebuilt from zero
     * on every selection change.
     */
    private int harga = 0;
    /**
     * Sum of the undiscounted tariff over selected seats, sent alongside the discounted total.
     */
    private int hargaNormal = 0;
    /**
     * Reused for the comma-joined seat labels and emptied before each use, so repeated button
     * presses do not accumulate labels.
     */
    private StringBuilder kursiTerpilih = new StringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kursi);

        toolbar                     = findViewById(R.id.toolbar);
        mResumePrice                = findViewById(R.id.resume_price);

        mHarga                      = findViewById(R.id.harga);
        mTotal                      = findViewById(R.id.total);
        mGridView                   = findViewById(R.id.gridview);
        mMarkView                   = findViewById(R.id.markview);
        mLabel                      = findViewById(R.id.label);
        btnPilih                    = findViewById(R.id.btn_pilih);
        mLoadingIndicator           = findViewById(R.id.loading_indicator);
        mSwipeRefreshLayout         = findViewById(R.id.swipeRefreshLayout);
        rootView                    = findViewById(R.id.root_view);

        Utils.setToolbar(toolbar, getString(R.string.toolbar_kursi), this);

        // Must run before the adapter is built, because the adapter needs jmlPenumpang, and before
        // getKursi, which reads jadwal, cabang and jurusan.
        getBundle();

        adapterKursi = new KursiAdapter(this, true, this, jmlPenumpang);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Seat selection countdown shown on the mark view; closes the screen when it runs out
        mCountDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each one-second tick lowers the mark by one. The mark, not the timer's own
                // duration, decides when the screen closes, because a restarted timer begins a
                // fresh 90 seconds while the mark keeps its lowered value.
                mMarkView.setMark(mMarkView.getMark() - 1);
                if (mMarkView.getMark() < 1) {
                    mCountDownTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets onPause skip a cancel once the screen is already
                // finishing.
                isTimer = false;
                mCountDownTimer.cancel();
                finish();
            }
        };

        /**
         * Reset selected seat count
         */
        Prefs.setSelectedSeat(0);

        // The countdown does not start here; it starts in setKursi once the seat map has been
        // received.
        getKursi();

        // Intent to penumpang
        btnPilih.setOnClickListener((View v) -> intentToPenumpang());

    }

    /**
     * pilih tombol beli, maka ke halaman penumpang dengan mengirimkan
     * data cabang, jurusan, dan juga nomor kursi yang telah dipilih
     */
    private void intentToPenumpang(){

        // Labels are joined in selection order, e.g. seats "1A" and "1B" give "1A,1B", with no
        // comma after the last one.
        kursiTerpilih.setLength(0);

        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                kursiTerpilih.append(selectedItems.get(i).getLabel());
                if ((i < selectedItems.size() - 1)) {
                    kursiTerpilih.append(",");
                }
            }

            // Forwarding needs exactly jmlPenumpang seats; fewer or more both show the same
            // passenger-count toast.
            if (selectedItems.size() == jmlPenumpang) {
                Intent i = new Intent(KursiActivity.this, PenumpangActivity.class);
                i.putExtra("cabang", cabang);
                i.putExtra("jurusan", jurusan);
                i.putExtra("jadwal", jadwal);
                i.putExtra("no_kursi", kursiTerpilih.toString());
                i.putExtra("harga", harga);
                i.putExtra("harga_normal", hargaNormal);
                i.putExtra("tgl_berangkat", tglBerangkat);
                i.putExtra("jumlah_penumpang", jmlPenumpang);
                startActivity(i);
            } else {
                Utils.longToast(getString(R.string.passengger_less));
            }
        } else {
            Utils.longToast(getString(R.string.passengger_less));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown unless the mark still reads 90, resuming from whatever value the
        // mark has reached.
        if (mMarkView.getMark() != 90) {
            isTimer = true;
            mCountDownTimer.start();
        } else {
            if (mMarkView.getMark() < 1) {
                mCountDownTimer.onFinish();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels only when the timer was started, so the countdown stops while the screen is
        // hidden.
        if (isTimer) {
            mCountDownTimer.cancel();
        }
    }

    private void getKursi() {
        // The subscription is held in compositeDisposable so onDestroy can dispose it. Success
        // goes to setKursi and failure goes to setError.
        compositeDisposable.add(ApiHelper.getKursi(tglBerangkat, jadwal.getId_produk(), cabang.getId(), jurusan.getId())
                .subscribe(
                        this::setKursi,
                        this::setError
                ));
    }

    private void setError(Throwable e) {
        e.printStackTrace();
        // Stops both the loading indicator and the pull-to-refresh spinner so neither stays
        // visible after a failed request.
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        Utils.longToast(getString(R.string.error_server));
    }

    private void setKursi(ResponseBody response) {
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        try {
            // Reads the whole body as a string and expects a top-level object with a "tiketux"
            // envelope; any other shape throws and is handled by the catch below.
            JSONObject json = (JSONObject) new JSONTokener(new String(response.bytes())).nextValue();
            JSONObject tiketux = json.getJSONObject("tiketux");
            if (tiketux.getString("status").equals("OK")) {
                JSONObject result = tiketux.getJSONObject("result");
                JSONObject petalayout = result.getJSONObject("petalayout");
                // Calling toString before parseInt accepts the row and column counts whether the
                // server sends them as numbers or as strings.
                int baris = Integer.parseInt(result.get("baris").toString());
                int kolom = Integer.parseInt(result.get("kolom").toString());

                // The span count equals the column count, so the flat list wraps into rows that
                // match the server grid.
                mLayoutManager = new GridLayoutManager(this, kolom);
                mGridView.setLayoutManager(mLayoutManager);
                mGridView.getLayoutManager().setAutoMeasureEnabled(true);
                mGridView.setNestedScrollingEnabled(false);
                mGridView.setHasFixedSize(true);
                mListKursi.clear();
                for (int i = 0; i < baris; i++) {
                    for (int k = 0; k < kolom; k++) {
                        // Cells are keyed "row_col"; for example, 2 rows and 3 columns read "0_0"
                        // through "1_2", six cells in row-major order. Any missing key or field
                        // throws a JSONException that reaches the catch block.
                        JSONObject jo = petalayout.getJSONObject(i + "_" + k);
                        PetaLayout pl = new PetaLayout();
                        pl.setStatus(jo.getString("status"));
                        pl.setLabel(jo.getString("label"));
                        pl.setTglberangkat(jo.getString("tglberangkat"));
                        pl.setIdproduk(jo.getString("idproduk"));
                        pl.setIdoutletpickup(jo.getString("idoutletpickup"));
                        pl.setDek(jo.getString("dek"));
                        pl.setNotiket(jo.getString("notiket"));
                        pl.setKodebooking(jo.getString("kodebooking"));
                        pl.setNama(jo.getString("nama"));
                        pl.setIstransit(jo.getString("istransit"));
                        pl.setIscetaktiket(jo.getString("iscetaktiket"));
                        pl.setJenispembayaran(jo.getString("jenispembayaran"));
                        pl.setIsboarding(jo.getString("isboarding"));
                        pl.setWaktupesan(jo.getString("waktupesan"));
                        pl.setKodepromo(jo.getString("kodepromo"));
                        pl.setNamapromo(jo.getString("namapromo"));
                        pl.setNominal(jo.getInt("nominal"));
                        pl.setIsagenverified(jo.getInt("isagenverified"));
                        pl.setIssmoking(jo.getInt("issmoking"));
                        mListKursi.add(pl);
                    }
                }

                adapterKursi.setArray(mListKursi);
                mGridView.setAdapter(adapterKursi);
                // Starts the countdown only on the first successful load; later refreshes leave
                // the running timer alone.
                if (!isTimer) {
                    isTimer = true;
                    mCountDownTimer.start();
                }
            } else {
                // Shows the server's "pesan" text, or the default text when it is absent, with a
                // reload action that repeats the request.
                Snackbar.make(rootView, tiketux.optString("pesan", "Data tidak ditemukan"), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.reload), view -> getKursi())
                        .show();
            }
        } catch (Exception e) {
            // The loading indicator and refresh spinner were already stopped above. A parse
            // failure shows the server error with a reload action.
            e.printStackTrace();
            Snackbar.make(rootView, getString(R.string.error_server), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getKursi())
                    .show();
        }
    }

    private void getBundle() {
        Bundle data = getIntent().getExtras();
        // Without extras, every field stays at its default and jmlPenumpang stays 0.
        if (data != null) {
            cabang = data.getParcelable("cabang");
            jurusan = data.getParcelable("jurusan");
            jadwal = data.getParcelable("jadwal");
            tglBerangkat = data.getString("tgl_berangkat");
            jmlPenumpang = data.getInt("jumlah_penumpang");
        }
    }

    @Override
    public void onRefresh() {
        // The selection is cleared first so the price bar and stored seat count do not describe
        // seats from the previous map.
        clearSelectedKursi();
        getKursi();
    }

    @Override
    public void onItemSelected(SelectableKursi item) {
        harga = 0;
        hargaNormal = 0;
        // Totals are recomputed from the adapter's full current selection rather than adjusted by
        // the single changed item.
        selectedItems = adapterKursi.getSelectedItems();

        if (item != null) {
            if (item.isSelected()) {
                item.setSelected(true);
                // A seat with nominal 0 adds the full tariff to both totals; otherwise only the
                // discounted total subtracts the nominal. For example, a tariff of 100000 with
                // nominals 0 and 20000 gives harga 180000 and hargaNormal 200000.
                for (int i = 0; i < selectedItems.size(); i++){
                    if (selectedItems.get(i).getNominal() == 0) {
                        harga += jadwal.getTarif();
                        hargaNormal += jadwal.getTarif();
                    } else {
                        harga += jadwal.getTarif() - selectedItems.get(i).getNominal();
                        hargaNormal += jadwal.getTarif();
                    }
                }

            } else {
                item.setSelected(false);
                for (int i = 0; i < selectedItems.size(); i++){
                    if (selectedItems.get(i).getNominal() == 0) {
                        harga += jadwal.getTarif();
                        hargaNormal += jadwal.getTarif();
                    } else {
                        harga += jadwal.getTarif() - selectedItems.get(i).getNominal();
                        hargaNormal += jadwal.getTarif();
                    }
                }
            }
        }

        Debug.e("harga", harga + " - " + hargaNormal);
        // Stores the selected count even when item is null, in which case both totals remain zero.
        Prefs.setSelectedSeat(selectedItems.size());
        setHargaKursi(harga, selectedItems.size());

    }

    /**
     * total price
     *
     * @param total amount
     */
    private void setHargaKursi(int total, int jumlahKursi) {
        // With no seats selected the price bar is hidden; any positive count shows it.
        if (jumlahKursi <= 0) {
            mResumePrice.setVisibility(View.GONE);
            mResumePrice.animate().translationY(0);
        } else {
            mResumePrice.setVisibility(View.VISIBLE);
            mResumePrice.animate().translationY(0);
        }

        // Only the discounted total is displayed, formatted as rupiah after the seat_amount label.
        mHarga.setText(getString(R.string.seat_amount).concat(" ") + StringUtils.toRupiahFormat(String.valueOf(total)));
    }

    private void clearSelectedKursi() {
        setHargaKursi(0, 0);
        Prefs.setSelectedSeat(0);
        // Guarded because selectedItems stays null until the adapter reports a selection.
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy keeps a pending seat request from calling setKursi or
        // setError on a destroyed screen.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
