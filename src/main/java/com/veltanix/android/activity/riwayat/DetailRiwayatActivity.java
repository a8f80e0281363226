/*
 * Shows the details of one booking, found by the "kode_booking" extra: it fetches the booking
 * through ApiHelper.getDetailReservasi, parses the JSON reply, and fills in the route, codes,
 * status, prices and up to four passenger rows. onCreate binds the views and listeners, reads the
 * extra, and starts the first load. The network result goes either to setDataBooking or to
 * setError. Each failure path shows a Snackbar whose reload action calls getDetailBooking(true). A
 * successful load stores url, pembayaran and payment_data, which pay and intentToCaraBayar later
 * hand to the next screen. Subscriptions collected in compositeDisposable are disposed in
 * onDestroy.
 */
package com.veltanix.android.activity.riwayat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.model.DetailBooking;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.response.DetailBookingResponse;
import com.veltanix.android.utils.DateUtils;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.StringUtils;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DetailRiwayatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView mTglBerangkat;
    private TextView mCabangAsal;
    private TextView mCabangTujuan;
    private TextView mKodeBooking;
    private TextView mKodePembayaran;
    private TextView mBatasPembayaran;
    private TextView mNamaPenumpang;
    private TextView mNamaPenumpang2;
    private TextView mNamaPenumpang3;
    private TextView mNamaPenumpang4;
    private TextView mHargaTotal;
    private TextView mHargaPenumpang1;
    private TextView mHargaPenumpang2;
    private TextView mHargaPenumpang3;
    private TextView mStatus;
    private TextView mNoTiket;
    private TextView mNoTiket2;
    private TextView mNoTiket3;
    private TextView mNoTiket4;
    private TextView mJamBerangkat;
    private TextView mNokursi;
    private TextView mNokursi2;
    private TextView mNokursi3;
    private TextView mNokursi4;
    private TextView mTanggalPesan;
    private TextView mTotalDiscount;
    private TextView mJenisPembayaran;
    private ImageView label;
    private CardView mCardStatus;
    private ImageView mIvCopyBooking;
    private ImageView mIvCopyPembayaran;
    private ImageView mIvArrow;
    private LinearLayout mRlHargaDetail;
    private RelativeLayout mRlHargaTotal;
    private RelativeLayout mRlHargaPenumpang1;
    private RelativeLayout mRlHargaPenumpang2;
    private RelativeLayout mRlHargaPenumpang3;
    private RelativeLayout mRlPenumpang1;
    private RelativeLayout mRlPenumpang2;
    private RelativeLayout mRlPenumpang3;
    private RelativeLayout mRlPenumpang4;
    private Toolbar toolbar;
    /**
     * Starts false, so the first tap on the total row opens the per-passenger price detail. Only
     * expandHarga flips it.
     */
    private boolean isDetailHargaVisible = false;
    private NestedScrollView mNsv;
    /**
     * Holds whatever setLoadingIndicator last returned. Only getDetailBooking reads it, on the
     * offline path.
     */
    private boolean isProgress = false;
    /**
     * Arrow angle in degrees. expandHarga only ever sets it to 0 (closed) or 90 (open).
     */
    private int rotationAngle = 0;
    private LoadingIndicator mLoadingIndicator;
    private CoordinatorLayout mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLayoutData;
    private RelativeLayout mRlBatasPembayaran;
    private RelativeLayout mRlKodeBooking;
    private RelativeLayout mRlKodePembayaran;
    private RelativeLayout mRlPembayaran;
    private Button mButtonBayar;
    private Button btnCaraBayar;
    private TextView mLblKodePembayaran;
    private LinearLayout layoutOTP;
    private TextView noOTP;
    private Button mButtonMutasi;

    private String kodeBooking;
    /**
     * pembayaran starts as "", so intentToCaraBayar sends an empty channel before any load. url
     * stays null until a load succeeds.
     */
    private String tglBerangkat, pembayaran = "", url;
    /**
     * Replaced on each successful load by the parsed ticket list. Index 0 supplies every trip-wide
     * field, such as the route, dates, codes and payment info.
     */
    private List<DetailBooking> mListDetail = new ArrayList<>();
    /**
     * A TreeMap, so the keys iterate in sorted order. Each load puts entries into it without
     * clearing it first, so a key reused on reload is overwritten and keys from earlier loads
     * stay.
     */
    public TreeMap<String, String> payment_data = new TreeMap<>();

    /**
     * Every request subscription is added here, so one dispose in onDestroy can drop them all.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_riwayat);

        toolbar = findViewById(R.id.toolbar);
        mTglBerangkat = findViewById(R.id.tgl_berangkat);
        mCabangAsal = findViewById(R.id.cabang_asal);
        mCabangTujuan = findViewById(R.id.cabang_tujuan);
        mKodeBooking = findViewById(R.id.kode_booking);
        mKodePembayaran = findViewById(R.id.kode_pembayaran);
        mBatasPembayaran = findViewById(R.id.batas_pembayaran);
        mJenisPembayaran = findViewById(R.id.lbl_pembayaran);

        mNamaPenumpang = findViewById(R.id.tv_namaPemesan1);
        mNoTiket = findViewById(R.id.tv_noTiket1);
        mNokursi = findViewById(R.id.no_kursi1);

        mNamaPenumpang2 = findViewById(R.id.tv_namaPemesan2);
        mNoTiket2 = findViewById(R.id.tv_noTiket2);
        mNokursi2 = findViewById(R.id.no_kursi2);

        mNamaPenumpang3 = findViewById(R.id.tv_namaPemesan3);
        mNoTiket3 = findViewById(R.id.tv_noTiket3);
        mNokursi3 = findViewById(R.id.no_kursi3);

        mNamaPenumpang4 = findViewById(R.id.tv_namaPemesan4);
        mNoTiket4 = findViewById(R.id.tv_noTiket4);
        mNokursi4 = findViewById(R.id.no_kursi4);

        mHargaTotal = findViewById(R.id.txt_harga_total);
        mStatus = findViewById(R.id.status_pembayaran);
        mJamBerangkat = findViewById(R.id.jam_berangkat);
        mTanggalPesan = findViewById(R.id.tgl_pesan);
        mTotalDiscount = findViewById(R.id.txt_discount);
        mHargaPenumpang1 = findViewById(R.id.txt_harga_penumpang1);
        mHargaPenumpang2 = findViewById(R.id.txt_harga_penumpang2);
        mHargaPenumpang3 = findViewById(R.id.txt_harga_penumpang3);
        mLblKodePembayaran = findViewById(R.id.lbl_kode_pembayaran);

        mCardStatus = findViewById(R.id.cardStatus);
        mRlHargaDetail = findViewById(R.id.layout_harga_detail);
        mRlPenumpang1 = findViewById(R.id.rel_penumpang1);
        mRlPenumpang2 = findViewById(R.id.rel_penumpang2);
        mRlPenumpang3 = findViewById(R.id.rel_penumpang3);
        mRlPenumpang4 = findViewById(R.id.rel_penumpang4);
        mRlHargaTotal = findViewById(R.id.layout_harga);
        mRlHargaPenumpang1 = findViewById(R.id.layout_hargaPenumpang1);
        mRlHargaPenumpang2 = findViewById(R.id.layout_hargaPenumpang2);
        mRlHargaPenumpang3 = findViewById(R.id.layout_hargaPenumpang3);
        label = findViewById(R.id.label);
        mIvCopyBooking = findViewById(R.id.iv_copy_kd_booking);
        mIvCopyPembayaran = findViewById(R.id.iv_copy_pembayaran);
        mIvArrow = findViewById(R.id.arrow_left);
        mNsv = findViewById(R.id.nsv);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mRootView = findViewById(R.id.root_view);
        mLayoutData = findViewById(R.id.layout_data);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRlBatasPembayaran = findViewById(R.id.layout_batas_pembayaran);
        mRlKodeBooking = findViewById(R.id.layout_kode_booking);
        mRlKodePembayaran = findViewById(R.id.layout_kode_pembayaran);
        mRlPembayaran = findViewById(R.id.layout_pembayaran);
        mButtonBayar = findViewById(R.id.btn_bayar);
        mButtonMutasi = findViewById(R.id.btn_mutasi);
        btnCaraBayar = findViewById(R.id.btn_cara_pembayaran);
        layoutOTP = findViewById(R.id.otp);
        noOTP = findViewById(R.id.no_otp);

        Utils.setToolbar(toolbar, getString(R.string.toolbar_detail_riwayat), this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Must run before getDetailBooking, because proceedDetailBooking sends kodeBooking.
        // Without the extra, kodeBooking is still null when the request is built.
        getBundle();
        // false marks the first load. If the device is offline, that path also turns the loading
        // indicator off.
        getDetailBooking(false);

        // The listeners attach after the request starts. A copy tap before data arrives copies
        // whatever text the layout starts with.
        mIvCopyBooking.setOnClickListener(v -> copyKodeBooking());
        mIvCopyPembayaran.setOnClickListener(v -> copyKodePembayaran());
        mRlHargaTotal.setOnClickListener(v -> expandHarga());
        mButtonBayar.setOnClickListener(v -> pay());
        btnCaraBayar.setOnClickListener(v -> intentToCaraBayar());
    }

    private void getBundle() {
        // A missing extras Bundle, or a missing key, leaves kodeBooking null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            kodeBooking = bundle.getString("kode_booking");
        }
    }

    private void intentToCaraBayar() {
        // Passes the payment channel from the last successful load as "id_pembayaran".
        // setDataBooking hides this button when that channel is null or empty.
        Intent intent = new Intent(getApplicationContext(), CaraBayarActivity.class);
        intent.putExtra("id_pembayaran", pembayaran);
        startActivity(intent);
    }

    //-----GET DETAIL BOOKING-----//
    private void getDetailBooking(boolean isReload) {
        // When offline, this stops the swipe spinner and shows an indefinite Snackbar whose action
        // retries as a reload. Each retry made while still offline posts a new Snackbar.
        if (!Utils.isNetworkOn()) {
            if (isProgress) {
                isProgress = setLoadingIndicator(mLoadingIndicator, true);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // Only the first load turns the indicator off here. A reload comes from a swipe or a
            // Snackbar action and leaves it as it is.
            if (!isReload) {
                isProgress = setLoadingIndicator(mLoadingIndicator, false);
            }
            Snackbar.make(mRootView, getString(R.string.no_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getDetailBooking(true))
                    .show();
        } else {
            // On a reload the indicator is turned off before the request, and the result is not
            // stored in isProgress. The first load keeps it showing until setDataBooking or
            // setError runs.
            if (isReload) {
                setLoadingIndicator(mLoadingIndicator, false);
            }
            proceedDetailBooking();
        }
    }

    private void proceedDetailBooking() {
        // Success goes to setDataBooking and failure goes to setError. Each call adds one more
        // Disposable to compositeDisposable.
        compositeDisposable.add(ApiHelper.getDetailReservasi(kodeBooking)
                .subscribe(responseBody -> {
                    setDataBooking(responseBody);
                }, this::setError)
        );
    }

    private void setDataBooking(ResponseBody response) {
        // The indicator and the swipe spinner stop before any parsing, so both the success path
        // and every failure branch below leave them stopped.
        isProgress = setLoadingIndicator(mLoadingIndicator, false);
        mLayoutData.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);

        try {
            // Reads the whole body into one string. The cast throws ClassCastException if the
            // top-level value is not an object, and the catch handles it.
            JSONObject res = (JSONObject) new JSONTokener(new String(response.bytes())).nextValue();

            // getJSONObject and getString throw JSONException when the key is absent. That jumps
            // to the catch, which shows the server-error Snackbar.
            JSONObject tiketux = res.getJSONObject("tiketux");
            String status = tiketux.getString("status");

            // Matched case-insensitively, so "ok" and "Ok" also count as success. Any other value
            // goes to the "pesan" branch.
            if (status.equalsIgnoreCase("OK")) {
                JSONObject result = tiketux.getJSONObject("result");
                if (result != null) {
                    DetailBookingResponse.TiketuxBean.ResultBean resultBean;

                    // The same JSON is serialized again with res.toString() and parsed a second
                    // time with Gson into typed beans. The org.json tree is kept only for reading
                    // paymentData.
                    Gson gson = new Gson();
                    DetailBookingResponse detailBookingResponse = gson.fromJson(res.toString(), DetailBookingResponse.class);
                    resultBean = detailBookingResponse.getTiketux().getResult();

                    // If getDetail_tiket is null, the loop below throws NullPointerException. If
                    // it is empty, get(0) throws IndexOutOfBoundsException. Both land in the
                    // catch.
                    mListDetail = detailBookingResponse.getTiketux().getResult().getDetail_tiket();
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    // optString gives an object value as its JSON text and gives "" when the key
                    // is absent. An empty object "{}" has length 2 and is skipped, while {"a":"b"}
                    // has length 9 and is read. A plain string longer than 2 characters passes
                    // this check, but getJSONObject then throws into the catch.
                    if (result.optString("paymentData", "").length() > 2) {
                        JSONObject paymentDataJson = result.getJSONObject("paymentData");
                        Iterator iterator = paymentDataJson.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // getString returns non-string values as text, so every stored value
                            // is a String. Each pair is also logged through Debug.i.
                            String value = paymentDataJson.getString(key);
                            this.payment_data.put(key, value);
                            Debug.i(key + "=" + value);
                        }
                    }

                    // Sums over all tickets. For example, two tickets with harga_total 150000 and
                    // 150000 and discounts 10000 and 0 display a total of 300000 and a discount of
                    // 10000.
                    int hargaTotal = 0, discount = 0;
                    for (int i = 0; i < mListDetail.size(); i++) {
                        hargaTotal += mListDetail.get(i).getHarga_total();
                        discount += mListDetail.get(i).getDiscount();
                    }

                    // The route, dates, codes and payment fields come only from the first ticket.
                    mCabangAsal.setText(mListDetail.get(0).getOutlet_asal());
                    mCabangTujuan.setText(mListDetail.get(0).getOutlet_tujuan());
                    mTglBerangkat.setText(DateUtils.getStringDate(mListDetail.get(0).getTgl_berangkat()));
                    mKodeBooking.setText(resultBean.getKode_booking());
                    mKodePembayaran.setText(mListDetail.get(0).getKode_pembayaran());
                    mBatasPembayaran.setText(mListDetail.get(0).getBatas_pembayaran());
                    mJenisPembayaran.setText(mListDetail.get(0).getJenis_pembayaran());
                    mHargaTotal.setText(StringUtils.toRupiahFormat(hargaTotal));
                    mJamBerangkat.setText(mListDetail.get(0).getJam_berangkat());
                    mTotalDiscount.setText(StringUtils.toRupiahFormat(discount));
                    noOTP.setText(mListDetail.get(0).getOtp());
                    tglBerangkat = mListDetail.get(0).getTgl_berangkat();
                    // url and pembayaran are kept for pay and intentToCaraBayar, and each
                    // successful load overwrites them.
                    url = mListDetail.get(0).getPayment_url();
                    pembayaran = mListDetail.get(0).getPayment_channel();
                    // Expects the date and the time separated by a space. A value with no space
                    // gives a single element, so tglPesan[1] throws ArrayIndexOutOfBoundsException
                    // into the catch. A null value throws NullPointerException there too.
                    String tglPesan[] = mListDetail.get(0).getWaktu_pesan().split(" ");
                    mTanggalPesan.setText(DateUtils.getStringDate(tglPesan[0]) + " " + tglPesan[1]);

                    // These checks only hide rows and never show them again. A row hidden by one
                    // load stays hidden after a reload that has the value.
                    if (mListDetail.get(0).getBatas_pembayaran() == null) {
                        mRlBatasPembayaran.setVisibility(View.GONE);
                    }

                    // isEmpty on a null code, payment type or OTP throws NullPointerException,
                    // which reaches the catch.
                    if (resultBean.getKode_booking().isEmpty()) {
                        mRlKodeBooking.setVisibility(View.GONE);
                    }

                    if (mListDetail.get(0).getJenis_pembayaran().isEmpty()) {
                        mJenisPembayaran.setVisibility(View.GONE);
                    }

                    if (mListDetail.get(0).getOtp().isEmpty()) {
                        layoutOTP.setVisibility(View.GONE);
                    }

                    // With a null channel neither branch runs, so the label keeps the layout text
                    // and the code row keeps whatever visibility it had.
                    if (mListDetail.get(0).getPayment_channel() != null) {
                        if (!mListDetail.get(0).getKode_pembayaran().isEmpty()) {
                            mLblKodePembayaran.setText("No Virtual Account/Kode Pembayaran");
                        } else {
                            mRlKodePembayaran.setVisibility(View.GONE);
                        }
                    }

                    // Three cases. "Cancelled" hides every action and the OTP. "Booked" is pending
                    // and may offer payment. Any other status, in any case, is shown as paid.
                    if(detailBookingResponse.getTiketux().getResult().getStatus().equalsIgnoreCase("Cancelled")){
                        mButtonBayar.setVisibility(View.GONE);
                        mButtonMutasi.setVisibility(View.GONE);
                        mCardStatus.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPriceStrike));
                        mStatus.setText(getString(R.string.hint_cancel));
                        btnCaraBayar.setVisibility(View.GONE);
                        layoutOTP.setVisibility(View.GONE);
                    } else if (resultBean.getStatus().equalsIgnoreCase("Booked")) {
                        mButtonBayar.setVisibility(View.VISIBLE);
                        mCardStatus.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPriceUnpaid));
                        mButtonMutasi.setVisibility(View.GONE);
                        mStatus.setText(getString(R.string.pending));
                        // Concatenating with "" turns a null url into "null". So both a null
                        // payment_url and the literal text "null" hide the pay button.
                        if(("" + mListDetail.get(0).getPayment_url()).equals("null")){
                            mButtonBayar.setVisibility(View.GONE);
                        }else{
                            mButtonBayar.setVisibility(View.VISIBLE);
                        }
                        btnCaraBayar.setVisibility(View.VISIBLE);
                        layoutOTP.setVisibility(View.GONE);
                    } else {
                        mButtonBayar.setVisibility(View.GONE);
                        mCardStatus.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPricePaid));
                        mStatus.setText(getString(R.string.hint_paid));
                        // The mutasi button is shown only when is_mutasi is exactly 1. Any other
                        // value hides it.
                        if (mListDetail.get(0).getIs_mutasi() == 1) {
                            mButtonMutasi.setVisibility(View.VISIBLE);
                        } else {
                            mButtonMutasi.setVisibility(View.GONE);
                        }
                        btnCaraBayar.setVisibility(View.GONE);
                    }

                    // This runs after the status branch so that a missing or empty payment channel
                    // hides the payment-guide button even in the Booked state.
                    if(pembayaran == null || pembayaran.isEmpty()){
                        btnCaraBayar.setVisibility(View.GONE);
                    }

                    // Rows are picked by ticket count. Unlike the checks above, these set both
                    // VISIBLE and GONE, so a reload with a different count updates them. A count
                    // of 0 never gets here because get(0) already threw. A count above 4 matches
                    // no branch and leaves the rows as they were.
                    if (mListDetail.size() == 1) {
                        mHargaPenumpang1.setText(StringUtils.toRupiahFormat(mListDetail.get(0).getHarga()));
                        setPenumpang1();
                        mRlHargaPenumpang2.setVisibility(View.GONE);
                        mRlHargaPenumpang3.setVisibility(View.GONE);
                        mRlPenumpang2.setVisibility(View.GONE);
                        mRlPenumpang3.setVisibility(View.GONE);
                        mRlPenumpang4.setVisibility(View.GONE);
                    } else if (mListDetail.size() == 2) {
                        mHargaPenumpang1.setText(StringUtils.toRupiahFormat(mListDetail.get(0).getHarga()));
                        mHargaPenumpang2.setText(StringUtils.toRupiahFormat(mListDetail.get(1).getHarga()));
                        setPenumpang1();
                        setPenumpang2();
                        mRlHargaPenumpang2.setVisibility(View.VISIBLE);
                        mRlHargaPenumpang3.setVisibility(View.GONE);
                        mRlPenumpang2.setVisibility(View.VISIBLE);
                        mRlPenumpang3.setVisibility(View.GONE);
                        mRlPenumpang4.setVisibility(View.GONE);
                    } else if (mListDetail.size() == 3) {
                        mHargaPenumpang1.setText(StringUtils.toRupiahFormat(mListDetail.get(0).getHarga()));
                        mHargaPenumpang2.setText(StringUtils.toRupiahFormat(mListDetail.get(1).getHarga()));
                        mHargaPenumpang3.setText(StringUtils.toRupiahFormat(mListDetail.get(2).getHarga()));
                        setPenumpang1();
                        setPenumpang2();
                        setPenumpang3();
                        mRlHargaPenumpang2.setVisibility(View.VISIBLE);
                        mRlHargaPenumpang3.setVisibility(View.VISIBLE);
                        mRlPenumpang2.setVisibility(View.VISIBLE);
                        mRlPenumpang3.setVisibility(View.VISIBLE);
                        mRlPenumpang4.setVisibility(View.GONE);
                    } else if (mListDetail.size() == 4) {
                        // There are only three per-passenger price rows. With four tickets, the
                        // fourth ticket's price appears only inside the total computed above.
                        mHargaPenumpang1.setText(StringUtils.toRupiahFormat(mListDetail.get(0).getHarga()));
                        mHargaPenumpang2.setText(StringUtils.toRupiahFormat(mListDetail.get(1).getHarga()));
                        mHargaPenumpang3.setText(StringUtils.toRupiahFormat(mListDetail.get(2).getHarga()));
                        setPenumpang1();
                        setPenumpang2();
                        setPenumpang3();
                        setPenumpang4();
                        mRlHargaPenumpang2.setVisibility(View.VISIBLE);
                        mRlHargaPenumpang3.setVisibility(View.VISIBLE);
                        mRlPenumpang2.setVisibility(View.VISIBLE);
                        mRlPenumpang3.setVisibility(View.VISIBLE);
                        mRlPenumpang4.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Shows the server's "pesan" text. If "pesan" is absent, getString throws and the
                // catch shows the generic server error instead.
                Snackbar.make(mRootView, tiketux.getString("pesan"), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.reload), view -> getDetailBooking(true))
                        .show();
                mLayoutData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // This catches any parse failure or missing field. It hides the data but makes the
            // swipe layout visible, so a pull-to-refresh can still retry when the first load never
            // succeeded.
            e.printStackTrace();
            Snackbar.make(mRootView, getString(R.string.error_server), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getDetailBooking(true))
                    .show();
            mLayoutData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }


    private void setPenumpang1() {
        // Each setPenumpang method reads the passenger of the ticket at a fixed index. Callers run
        // them only when the list has that many entries.
        mNamaPenumpang.setText(mListDetail.get(0).getPenumpang().getNama());
        mNokursi.setText(mListDetail.get(0).getPenumpang().getNo_kursi());
        mNoTiket.setText(mListDetail.get(0).getPenumpang().getNo_tiket());
    }

    private void setPenumpang2() {
        mNamaPenumpang2.setText(mListDetail.get(1).getPenumpang().getNama());
        mNokursi2.setText(mListDetail.get(1).getPenumpang().getNo_kursi());
        mNoTiket2.setText(mListDetail.get(1).getPenumpang().getNo_tiket());
    }

    private void setPenumpang3() {
        mNamaPenumpang3.setText(mListDetail.get(2).getPenumpang().getNama());
        mNokursi3.setText(mListDetail.get(2).getPenumpang().getNo_kursi());
        mNoTiket3.setText(mListDetail.get(2).getPenumpang().getNo_tiket());
    }

    private void setPenumpang4() {
        mNamaPenumpang4.setText(mListDetail.get(3).getPenumpang().getNama());
        mNokursi4.setText(mListDetail.get(3).getPenumpang().getNo_kursi());
        mNoTiket4.setText(mListDetail.get(3).getPenumpang().getNo_tiket());
    }

    private void setError(Throwable t) {
        // Matches the failure path of setDataBooking, but it does not change the swipe layout's
        // visibility.
        t.printStackTrace();
        isProgress = setLoadingIndicator(mLoadingIndicator, false);
        mLayoutData.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        Snackbar.make(mRootView, getString(R.string.error_server), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.reload), view -> getDetailBooking(true))
                .show();
    }

    private void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "label" is only the clip's description. The pasted content is the text alone.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    private void copyKodeBooking() {
        // Copies what the TextView shows now, not a stored field. Before the first load, that is
        // the layout's initial text.
        copyTextToClipboard(mKodeBooking.getText().toString());
        Snackbar.make(mRootView, "Kode booking berhasil disalin", Snackbar.LENGTH_LONG).show();
    }

    private void copyKodePembayaran() {
        copyTextToClipboard(mKodePembayaran.getText().toString());
        Snackbar.make(mRootView, "Kode pembayaran berhasil disalin", Snackbar.LENGTH_LONG).show();
    }

    private void expandHarga() {
        // Closing always resets the angle to 0, so when the open branch runs the angle is 0 and
        // the ternary gives 90. For example, a closed row opens and turns the arrow to 90, and the
        // next tap closes it and turns the arrow back to 0. rotation() animates to an absolute
        // angle over 500 ms.
        if (isDetailHargaVisible) {
            mRlHargaDetail.setVisibility(View.GONE);
            isDetailHargaVisible = false;

            rotationAngle = 0;
            mIvArrow.animate().rotation(rotationAngle).setDuration(500).start();
        } else {
            mRlHargaDetail.setVisibility(View.VISIBLE);
            isDetailHargaVisible = true;

            rotationAngle = (rotationAngle != 0) ? 0 : 90;
            mIvArrow.animate().rotation(rotationAngle).setDuration(500).start();
        }
    }

    /**
     * url and payment_data come from the last successful load. Before one, url is null and the map
     * is empty. The map goes in as the PaymentData that PaymentWebActivity reads, and an empty
     * map as none, so the page then loads by GET.
     */
    private void pay() {
        Intent intent = new Intent(getApplicationContext(), PaymentWebActivity.class);
        intent.putExtra("payment_url", url);
        PaymentData paymentData = new PaymentData();
        // The field takes the activity's own map, so the PaymentData holds that same TreeMap.
        paymentData.payment_data = payment_data;
        // The ternary's type is Parcelable, so the Parcelable overload of putExtra is chosen even
        // when the value is null.
        intent.putExtra("payment_data", payment_data.isEmpty() ? null : (Parcelable) paymentData);
        startActivity(intent);
    }

    /**
     * A swipe gesture reloads through the same path as the Snackbar reload action.
     */
    @Override
    public void onRefresh() {
        getDetailBooking(true);
    }

    @Override
    public void onDestroy() {
        // Disposing drops pending request callbacks, so setDataBooking and setError do not run
        // against views of a destroyed activity.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
