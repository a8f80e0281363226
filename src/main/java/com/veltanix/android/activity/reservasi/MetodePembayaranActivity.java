/*
 * Runs the payment-method step of a seat reservation: it loads the available payment channels into
 * a grouped list, lets the user apply a discount code, and then either forwards the booking
 * details to KonfirmasiActivity for the chosen channel or, when a voucher brings the total to zero
 * or below, books directly. Booking details arrive as intent extras in getBundle and are kept in
 * fields that later screens receive unchanged. Every network call is added to one
 * CompositeDisposable, which is disposed in onDestroy. The voucher state (kodePotongan, diskon) is
 * set by applyVoucher and reset by clearVoucher, and both the KonfirmasiActivity intent and the
 * direct reservation read it.
 */
package com.veltanix.android.activity.reservasi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.MetodePembayaranAdapter;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.model.Pembayaran;
import com.veltanix.android.model.ReservasiParam;
import com.veltanix.android.model.User;
import com.veltanix.android.model.Voucher;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.response.PaymentChannelResponse;
import com.veltanix.android.response.VoucherResponse;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.StringUtils;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MetodePembayaranActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private RecyclerView rvMetodePembayaran;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingIndicator mLoadingIndicator;
    private MetodePembayaranAdapter adapterPembayaran;
    private TextView txtVoucher, tvHargaTotal, tvHargaNormal, tvLabelHarga;
    private ImageView mLabel, ivClose;
    private Button btnPay, mBtnVoucher;
    private BottomSheetDialog mBottomSheetDialog;
    private RelativeLayout blockView;
    /**
     * Filled only after a successful direct reservation, then sent to PemesananActivity as a
     * serializable extra; its map stays null when the server returns no usable paymentData object.
     */
    private PaymentData mPaymentData;

    private User user;
    private ProgressDialog pDialog;

    // Param
    private Cabang cabang;
    private Jurusan jurusan;
    private Jadwal jadwal;
    /**
     * kodePotongan stays null until a voucher is applied, becomes "" after clearVoucher, and is
     * forwarded as-is to both KonfirmasiActivity and the reservation request.
     */
    private String noKursi, kodePotongan, tglBerangkat, namaPenumpang;
    private int harga, hargaNormal, jmlPenumpang;
    /**
     * Discount amount in the same units as harga; set by applyVoucher, reset to 0 by clearVoucher,
     * and passed to both follow-on screens.
     */
    private int diskon = 0;

    /**
     * One static span instance is attached to the normal-price text in onCreate.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    private LinearLayout rlRoot, mContent;

    /**
     * Group name of the most recent header added while building the payment list;
     * setMetodePembayaran compares it against each item's group.
     */
    private String group = "";
    private boolean isProgress = false;
    /**
     * Holds the fee of whichever channel was processed last; each list item copies it as a string
     * when it is created.
     */
    private double biayaAdmin = 0;
    private CompositeDisposable compositeDisposable;

    /**
     * The disposable container is created here so it exists before onCreate starts any request.
     */
    public MetodePembayaranActivity() {
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metode_pembayaran);

        toolbar = findViewById(R.id.toolbar);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        rvMetodePembayaran = findViewById(R.id.rv_payment_methods);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mLabel = findViewById(R.id.label);
        txtVoucher = findViewById(R.id.voucher);
        rlRoot = findViewById(R.id.root_view);
        mBtnVoucher = findViewById(R.id.button_voucher);
        ivClose = findViewById(R.id.btnClose);
        tvHargaTotal = findViewById(R.id.tv_harga_total);
        tvHargaNormal = findViewById(R.id.tv_harga_normal);
        tvLabelHarga = findViewById(R.id.label_harga);
        btnPay = findViewById(R.id.button_pay);
        blockView = findViewById(R.id.block_view);

        Utils.setToolbar(toolbar, getString(R.string.toolbar_pembayaran), this);

        // Must run before the price text is set, because harga is read from the intent extras.
        getBundle();
        user = Prefs.getUser();

        tvHargaTotal.setText(StringUtils.toRupiahFormat(harga));
        // SPANNABLE buffer type is what makes the getText() cast to Spannable on the next line
        // valid.
        tvHargaNormal.setText(StringUtils.toRupiahFormat(harga), TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) tvHargaNormal.getText();
        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, StringUtils.toRupiahFormat(harga).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Created before any request starts, because setError dismisses this dialog even on a
        // payment-list failure.
        pDialog = new ProgressDialog(MetodePembayaranActivity.this);

        rvMetodePembayaran.setHasFixedSize(true);
        rvMetodePembayaran.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        getPaymentChannel(true);

        mBtnVoucher.setOnClickListener(view -> showDialogVoucher());

        ivClose.setOnClickListener(view -> clearVoucher());

    }

    /**
     * With no extras, every field keeps its default (null or 0), and later calls such as checkCode
     * and proceedReservasi dereference jadwal, cabang and jurusan.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            cabang = bundle.getParcelable("cabang");
            jurusan = bundle.getParcelable("jurusan");
            jadwal = bundle.getParcelable("jadwal");
            noKursi = bundle.getString("no_kursi");
            harga = bundle.getInt("harga");
            hargaNormal = bundle.getInt("harga_normal");
            tglBerangkat = bundle.getString("tgl_berangkat");
            jmlPenumpang = bundle.getInt("jumlah_penumpang");
            namaPenumpang = bundle.getString("nama_penumpang");
        }
    }

    /**
     * isVisible selects whether the full loading indicator is shown; a swipe refresh passes false
     * because the refresh spinner is already visible.
     */
    private void getPaymentChannel(boolean isVisible){
        if (!Utils.isNetworkOn()) {
            isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
            mSwipeRefreshLayout.setRefreshing(false);

            // The Snackbar stays until the user taps reload, which retries with the full
            // indicator.
            Snackbar.make(rlRoot, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.reload), view -> getPaymentChannel(true))
                    .show();

        } else {
            if (isVisible) isProgress = Utils.setLoadingIndicator(mLoadingIndicator, true);
            proceedPaymentChannel();
        }
    }

    /**
     * The response handlers update views directly, so they rely on the stream
     * ApiHelper.getPembayaran returns to deliver on the main thread.
     */
    private void proceedPaymentChannel(){
        compositeDisposable.add(
                ApiHelper.getPembayaran()
                        .subscribe(
                                this::setMetodePembayaran,
                                this::setError
                        )
        );
    }

    private void setError(Throwable throwable){
        pDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        throwable.printStackTrace();
        Utils.longSnackbar(rlRoot, getString(R.string.error_server));
    }

    /**
     * Both this and setError clear the loading indicator and the refresh spinner, so either
     * outcome ends the loading state. setError also closes the booking's progress dialog.
     */
    private void setMetodePembayaran(PaymentChannelResponse response){
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);
        mSwipeRefreshLayout.setRefreshing(false);
        // Getting the result list assumes the response has a non-null wrapper and list; an empty
        // list produces an adapter with no rows.
        List<PaymentChannelResponse.TiketuxBean.ResultBean> dataResult = response.getTiketux().getResult();
        List<MetodePembayaranAdapter.MetodePembayaran> mList = new ArrayList<>();
        // Each load starts a new list, so it starts with no group.
        this.group = "";

        for (int i = 0; i < dataResult.size(); i++) {
            String image = dataResult.get(i).getImage_v2();
            String group = dataResult.get(i).getGroup();
            String name = dataResult.get(i).getName();
            String kode = dataResult.get(i).getCode();
            String terms = dataResult.get(i).getTerms();

            // For a "Percent" fee the amount scales with the ticket price, e.g. harga 150000 with
            // admin_fee 5 gives 7500; any other type uses admin_fee as a flat amount.
            if (dataResult.get(i).getType_admin_fee().equals("Percent")) {
                biayaAdmin = harga * dataResult.get(i).getAdmin_fee() / 100;
            } else {
                biayaAdmin = dataResult.get(i).getAdmin_fee();
            }

            // A group header is added whenever the group changes
            if (this.group.equals("")) {
                mList.add(new MetodePembayaranAdapter.MetodePembayaran(group));
                this.group = group;
                mList.add(new MetodePembayaranAdapter.MetodePembayaran(
                        name, image, kode, terms, String.valueOf(biayaAdmin), MetodePembayaranActivity.this));

            } else if (this.group.equals(group)) {
                mList.add(new MetodePembayaranAdapter.MetodePembayaran(
                        name, image, kode, terms, String.valueOf(biayaAdmin), MetodePembayaranActivity.this));

            } else if (!this.group.equals(group)) {
                mList.add(new MetodePembayaranAdapter.MetodePembayaran(group));
                mList.add(new MetodePembayaranAdapter.MetodePembayaran(
                        name, image, kode, terms, String.valueOf(biayaAdmin), MetodePembayaranActivity.this));

                this.group = group;
            }
        }

        // A new adapter replaces the old one on every load or refresh, and expandAll shows the
        // items under each header right away.
        adapterPembayaran = new MetodePembayaranAdapter(this, mList);
        adapterPembayaran.expandAll();
        rvMetodePembayaran.setAdapter(adapterPembayaran);
    }

    /**
     * Builds a Pembayaran from the tapped list item, shows its terms HTML in a dialog, and only
     * when OK is tapped starts KonfirmasiActivity with all booking extras plus the channel and
     * current voucher state.
     */
    public void showDialogTerm(MetodePembayaranAdapter.MetodePembayaran mMetodePembayaran) {
        final Pembayaran mPembayaran = new Pembayaran(mMetodePembayaran.mKode,
                mMetodePembayaran.mNama, mMetodePembayaran.ivLogo,
                mMetodePembayaran.mTerms,
                String.valueOf(mMetodePembayaran.biayaAdmin));

        AlertDialog.Builder builder = new AlertDialog.Builder(MetodePembayaranActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        builder.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_syarat_ketentuan, null);

        WebView tvTerms = view.findViewById(R.id.terms);
        // Terms are rendered as HTML text with a null base URL, so relative links in the terms
        // cannot resolve against a site.
        tvTerms.loadDataWithBaseURL(null, mPembayaran.getTerms(), "text/html", "UTF-8", null);

        builder.setView(view);

        builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
            Intent intent = new Intent(getApplicationContext(), KonfirmasiActivity.class);
            intent.putExtra("cabang", cabang);
            intent.putExtra("jurusan", jurusan);
            intent.putExtra("jadwal", jadwal);
            intent.putExtra("no_kursi", noKursi);
            intent.putExtra("harga", harga);
            intent.putExtra("harga_normal", hargaNormal);
            // The admin fee goes over as a string, matching how the list item stored it.
            intent.putExtra("biaya_admin", String.valueOf(mMetodePembayaran.biayaAdmin));
            intent.putExtra("metode_pembayaran", mPembayaran);
            intent.putExtra("tgl_berangkat", tglBerangkat);
            intent.putExtra("jumlah_penumpang", jmlPenumpang);
            intent.putExtra("nama_penumpang", namaPenumpang);
            // These two values reflect the voucher state at the moment OK is tapped, so applying
            // or clearing a voucher later does not change an intent that has already started.
            intent.putExtra("kode_potongan", kodePotongan);
            intent.putExtra("diskon", diskon);
            startActivity(intent);
        });

        builder.setNegativeButton(getString(R.string.batal), (dialog, id) -> {

        });

        builder.create();
        builder.show();
    }

    /**
     * A fresh bottom sheet is built on each tap and stored in mBottomSheetDialog, which the
     * voucher success and error handlers dismiss.
     */
    private void showDialogVoucher() {
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = getLayoutInflater().inflate(R.layout.bottom_voucher, null);

        final EditText mVoucher = view.findViewById(R.id.et_voucher);

        Button mButton = view.findViewById(R.id.btn_voucher_use);

        mButton.setOnClickListener(v -> {
            // An empty code is rejected locally and no request is sent; the sheet stays open.
            if (mVoucher.getText().toString().isEmpty()) {
                Utils.longToast("Kode potongan belum diisi");
            } else {
                checkCode(mVoucher.getText().toString());
            }

        });

        // The transparent window background lets the sheet layout's own background and shape show
        // through.
        mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

    }
    /**
     * Sends the code along with the trip, seat and the stored user's phone; the response is always
     * routed as type "voucher".
     */
    private void checkCode(String code){
        if (Utils.isNetworkOn()) {
            pDialog.setMessage(getString(R.string.loading));
            pDialog.setCancelable(false);
            // The non-cancelable progress dialog blocks further input until errorPotongan or
            // checkCode(VoucherResponse, String) dismisses it.
            pDialog.show();

            compositeDisposable.add(
                    ApiHelper.cekPotongan(tglBerangkat, jadwal.getJam_berangkat(), jadwal.getId_produk(),
                            cabang.getId(), jurusan.getId(), noKursi, Prefs.getUser().phone, code)
                            .subscribe(
                                    response -> checkCode(response, "voucher"),
                                    this::errorPotongan
                            )
            );
        } else {
            Utils.longToast(getString(R.string.no_connection));
        }
    }

    /**
     * On a transport failure both the progress dialog and the voucher sheet close, and only a
     * generic message is shown; voucher state is left unchanged.
     */
    private void errorPotongan(Throwable throwable){
        throwable.printStackTrace();
        pDialog.dismiss();
        mBottomSheetDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(MetodePembayaranActivity.this);
        builder.setMessage("Gagal Request ke server");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok",
                (dialog, which) -> {

                });
        builder.create().show();
    }

    /**
     * Closes the progress dialog and sheet first, then either shows the server's message for an
     * "Error" status (any case) or asks for confirmation before applying the returned voucher.
     */
    private void checkCode(VoucherResponse dataBean, String type) {

        pDialog.dismiss();
        mBottomSheetDialog.dismiss();

        if (dataBean.getTiketux().getStatus().equalsIgnoreCase("Error")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MetodePembayaranActivity.this);
            builder.setMessage(dataBean.getTiketux().getPesan());
            builder.setCancelable(true);
            builder.setPositiveButton("Ok",
                    (dialog, which) -> {

                    });
            builder.create().show();
        } else {
            // type only chooses the confirmation wording; both branches apply the same result
            // through applyVoucher.
            if (type.equalsIgnoreCase("voucher")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MetodePembayaranActivity.this);
                builder.setMessage("Gunakan voucher pada reservasi ini?");
                builder.setCancelable(true);

                builder.setPositiveButton("Lanjut",
                        (dialog, which) -> applyVoucher(dataBean.getTiketux().getResult()));


                builder.setNegativeButton("Batal",
                        (dialog, which) -> dialog.cancel());

                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MetodePembayaranActivity.this);
                builder.setMessage("Gunakan promo pada reservasi ini?");
                builder.setCancelable(true);

                builder.setPositiveButton("Lanjut",
                        (dialog, which) -> applyVoucher(dataBean.getTiketux().getResult()));


                builder.setNegativeButton("Batal",
                        (dialog, which) -> dialog.cancel());

                builder.create().show();
            }
        }
    }

    /**
     * Switches the UI into voucher mode: shows the code, the struck-through normal price and the
     * clear button, and hides the voucher button so only one code is active at a time.
     */
    private void applyVoucher(Voucher voucher) {

        mBottomSheetDialog.dismiss();
        txtVoucher.setText(voucher.getKode_potongan());
        mBtnVoucher.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        tvHargaNormal.setVisibility(View.VISIBLE);
        tvLabelHarga.setVisibility(View.VISIBLE);

        kodePotongan = voucher.getKode_potongan();
        // Integer.parseInt requires nilai_potongan to be a plain integer string, such as "20000".
        diskon = Integer.parseInt(voucher.getNilai_potongan());
        // With harga 100000 and nilai_potongan "20000" the displayed total is 80000; this value is
        // only shown, while harga itself stays unchanged for later screens.
        int hargaKedua = harga - Integer.parseInt(voucher.getNilai_potongan());

        Utils.longToast("Promo berhasil digunakan");

        tvHargaTotal.setText(StringUtils.toRupiahFormat(hargaKedua));

        // The server's total_bayar decides the path, not hargaKedua: at zero or below the user
        // pays through btnPay and the direct reservation, otherwise they choose a channel from the
        // list.
        if (voucher.getTotal_bayar() <= 0) {
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setOnClickListener(view -> confirmRequest());

            blockView.setVisibility(View.VISIBLE);
            // Setting a click listener makes blockView clickable, so it consumes taps and they do
            // not reach the views beneath it while it is visible.
            blockView.setOnClickListener(view -> {

            });
        } else {
            btnPay.setVisibility(View.GONE);
            blockView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses applyVoucher: restores the original price and buttons and resets kodePotongan to ""
     * and diskon to 0.
     */
    private void clearVoucher() {
        tvLabelHarga.setVisibility(View.GONE);
        mBtnVoucher.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        tvHargaNormal.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        blockView.setVisibility(View.GONE);

        txtVoucher.setText("");
        kodePotongan = "";
        tvHargaTotal.setText(StringUtils.toRupiahFormat(harga));
        diskon = 0;

    }

    /**
     * Extra confirmation before booking, since reqReservasi submits the reservation straight away
     * without a payment-channel step.
     */
    private void confirmRequest() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.konfirmasi))
                .setMessage(getString(R.string.konfirmasi_message))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> reqReservasi())
                .setNegativeButton(getString(R.string.batal), (dialog, which) -> {
                })
                .show();
    }

    /**
     * Without a network connection only a toast is shown and no dialog is opened; otherwise the
     * progress dialog stays up until setReservasi or setError closes it.
     */
    private void reqReservasi() {
        if (!Utils.isNetworkOn()) {
            Utils.longToast(getString(R.string.message_no_network_connection));
        } else {
            pDialog.setMessage(getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.show();

            proceedReservasi();
        }
    }

    private void proceedReservasi(){
        String prefix = "";

        // Booking prefix depends on the app flavor
        switch (BuildConfig.FLAVOR) {
            case "aotrans":
                prefix = "AOS-2";
                break;
            case "bma":
                prefix = "BMA-2";
                break;
        }

        // Passenger and contact details come from the user stored when onCreate ran, while the
        // passenger name comes from the intent extras.
        ReservasiParam param = new ReservasiParam(tglBerangkat, jadwal.getTgl_berangkat_induk(),
                jadwal.getId_produk(), cabang.getId(), jurusan.getId(), jadwal.getJam_berangkat(), user.phone,
                user.fullname, user.address, user.email, "", namaPenumpang,
        noKursi, "", "", prefix, kodePotongan);

        compositeDisposable.add(
                ApiHelper.reservasi(param)
                        .subscribe(
                                this::setReservasi,
                                this::setError
                        )
        );
    }

    /**
     * Reads the raw response body as JSON; on status "OK" it collects the booking code, payment
     * code, deadline, URL and optional paymentData and opens PemesananActivity, and on "ERROR" it
     * shows the server's message.
     */
    private void setReservasi(ResponseBody response){
        pDialog.dismiss();
        try {
            // response.bytes() consumes the body, so it can be read only once.
            JSONTokener token = new JSONTokener(new String(response.bytes()));
            JSONObject jsonObject = (JSONObject) token.nextValue();
            JSONObject dataTiketuxObj = jsonObject.getJSONObject("tiketux");
            if (dataTiketuxObj.getString("status").equalsIgnoreCase("OK")) {
                JSONObject result = dataTiketuxObj.getJSONObject("result");
                JSONArray array = result.getJSONArray("noTiket");
                mPaymentData = new PaymentData();
                String mKodeBooking = result.getString("kodeBooking");
                String mKodePembayaran = result.getString("kodePembayaran");
                // The ticket numbers are only sized into this array here; the array is not filled
                // or passed on.
                String[] noTiket = new String[array.length()];
                String mExpired = result.getString("batasPembayaran");
                String mPaymentUrl = result.getString("paymentUrl");
                String dataPayment = result.getString("paymentData");
                // getString turns a JSON null into the text "null", and an empty object "{}" has
                // length 2, so either case leaves payment_data null.
                if (!dataPayment.equalsIgnoreCase("null")) {
                    if (dataPayment.length() > 2) {
                        mPaymentData.payment_data = new TreeMap<>();
                        JSONObject jsonPayData = result.getJSONObject("paymentData");
                        Iterator<String> keys = jsonPayData.keys();
                        // A TreeMap keeps the payment fields sorted by key no matter what order
                        // the JSON object lists them in.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String val = jsonPayData.getString(key);
                            mPaymentData.payment_data.put(key, val);
                            Debug.i(key + "=" + val);
                        }
                    }
                }

                Intent intent = new Intent(MetodePembayaranActivity.this, PemesananActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("payment_data", mPaymentData);
                Debug.e("Payment URL", mPaymentUrl);

                intent.putExtra("kode_booking", mKodeBooking);
                intent.putExtra("kode_pembayaran", mKodePembayaran);
                intent.putExtra("batas_pembayaran", mExpired);
                intent.putExtra("payment_url", mPaymentUrl);
                intent.putExtra("harga", harga);
                intent.putExtra("jadwal", jadwal);
                // The admin fee is sent as "0" on this path, which only runs for a voucher with a
                // total of zero or below.
                intent.putExtra("biaya_admin", "0");
                intent.putExtra("diskon", diskon);
                // putExtras merges the bundle holding the serializable PaymentData into the
                // intent's other extras.
                intent.putExtras(args);
                startActivity(intent);

            } else if (dataTiketuxObj.getString("status").equalsIgnoreCase("ERROR")) {
                Utils.longToast(dataTiketuxObj.getString("pesan"));
            } else {
                Utils.longToast(getString(R.string.error_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.longToast(getString(R.string.error_server));
            pDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // false keeps the full loading indicator hidden, because the swipe spinner already shows
        // progress.
        getPaymentChannel(false);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any pending subscriptions, so none of their handlers touch views or
        // dialogs after the activity is destroyed.
        if(!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
