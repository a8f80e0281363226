/*
 * Shows a summary of a ticket booking built from the choices passed in by earlier screens, and
 * submits it as a reservation once the user confirms. onCreate reads the extras, loads the current
 * user from Prefs, and fills the summary table through InfoPemesanan. The pay button opens a
 * confirmation dialog; accepting it runs reqReservasi, which shows a blocking progress dialog and
 * sends a ReservasiParam through ApiHelper. setReservasi parses the JSON reply. On success it
 * opens PemesananActivity with the booking codes, payment details and prices; server messages and
 * failures appear as a Snackbar or toast.
 */
package com.veltanix.android.activity.reservasi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.model.Pembayaran;
import com.veltanix.android.model.ReservasiParam;
import com.veltanix.android.model.User;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.InfoPemesanan;
import com.veltanix.android.widget.LoadingIndicator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KonfirmasiActivity extends BaseActivity{

    private Toolbar toolbar;
    private Cabang cabang;
    private Jadwal jadwal;
    private Jurusan jurusan;
    private Pembayaran pembayaran;
    private Button mBtnBooking;
    private int diskon;
    private String noKursi;
    private int harga;
    private int hargaNormal;
    private int jmlPenumpang;
    private String kodePotongan;
    private String namaPenumpang;
    /**
     * Kept as text and passed on as text to PemesananActivity; only setDataBooking parses it as a
     * number, for the summary table.
     */
    private String biayaAdmin;
    private String tglBerangkat;
    private RelativeLayout mScrollViewContainer;
    private ImageView mLogoPayment, mLogoAgen, mLoadingLabel;
    private ScrollView mScrollView;
    private TableLayout mTableLayout;
    private ProgressBar mProgress;
    private User user;
    private PaymentData mPaymentData;
    /**
     * Non-cancelable while a reservation request runs; the success, error and destroy paths all
     * dismiss it.
     */
    private ProgressDialog pDialog;
    private LinearLayout rootView;
    private LoadingIndicator mLoadingIndicator;
    private boolean isProgress = false;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi);
        toolbar = findViewById(R.id.toolbar);
        mProgress = findViewById(R.id.progress);
        mScrollView = findViewById(R.id.scrollView);
        mScrollViewContainer = findViewById(R.id.scrollview_container);
        mLogoPayment = findViewById(R.id.logo_payment);
        mLogoAgen = findViewById(R.id.logo_agen);
        mTableLayout = findViewById(R.id.tableLayout);
        mBtnBooking = findViewById(R.id.button_pay);
        mLoadingLabel = findViewById(R.id.label);
        rootView = findViewById(R.id.root_view);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        Utils.setToolbar(toolbar, getString(R.string.toolbar_konfirmasi), this);

        getBundle();
        pDialog = new ProgressDialog(this);
        user = Prefs.getUser();
        // Hides the inline loading indicator, since this screen shows progress through pDialog
        // instead.
        isProgress = Utils.setLoadingIndicator(mLoadingIndicator, false);

        // Relies on the extras from getBundle: without pembayaran or biaya_admin it throws before
        // the screen can be used.
        setDataBooking();

        mBtnBooking.setOnClickListener((View v) -> {
            confirmRequest();
        });

    }

    /**
     * When the intent has no extras, every field stays null or zero, and setDataBooking and
     * proceedReservasi then fail on the null objects.
     */
    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cabang = extras.getParcelable("cabang");
            jurusan = extras.getParcelable("jurusan");
            jadwal = extras.getParcelable("jadwal");
            pembayaran = extras.getParcelable("metode_pembayaran");
            noKursi = extras.getString("no_kursi");
            biayaAdmin = extras.getString("biaya_admin");
            tglBerangkat = extras.getString("tgl_berangkat");
            namaPenumpang = extras.getString("nama_penumpang");
            harga = extras.getInt("harga");
            hargaNormal = extras.getInt("harga_normal");
            jmlPenumpang = extras.getInt("jumlah_penumpang");
            kodePotongan = extras.getString("kode_potongan");
            diskon = extras.getInt("diskon");
        }
    }

    /**
     * Nothing is sent until the user accepts; the negative button only closes the dialog.
     */
    private void confirmRequest() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.konfirmasi))
                .setMessage(getString(R.string.konfirmasi_message))
                .setPositiveButton(getString(R.string.ok), (DialogInterface dialog, int whichButton) ->
                        reqReservasi())
                .setNegativeButton(getString(R.string.batal), (DialogInterface dialog, int whichButton) -> {
                })
                .show();
    }

    private void setDataBooking() {
        Glide.with(getApplicationContext())
                .load(pembayaran.getImages())
                .into(mLogoPayment);

        if (mTableLayout != null) {
            mTableLayout.removeAllViews();
        }

        // biayaAdmin is parsed as a double and truncated, so "2500.75" shows as 2500 in the table;
        // a non-numeric value throws NumberFormatException.
        InfoPemesanan.getInstance(getApplicationContext())
                .createTableLayout(mTableLayout, cabang, jurusan, jadwal, noKursi, harga, new Double(biayaAdmin).intValue(), pembayaran, tglBerangkat, jmlPenumpang, namaPenumpang, hargaNormal);
    }

    private void reqReservasi() {
        // Offline, no dialog is shown, so the user can tap the button again later.
        if (!Utils.isNetworkOn()) {
            Utils.longToast(getString(R.string.message_no_network_connection));
        } else {
            pDialog.setMessage(getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.show();
            proceedReservasi();
        }
    }

    private void proceedReservasi() {
        // Access code depends on the build flavor
        String accessCode = "";
        // Only one flavor gets a non-empty access code; the other listed flavor and any unlisted
        // flavor send an empty one.
        switch (BuildConfig.FLAVOR) {
            case "aotrans":
                accessCode = "YOUR_ACCESS_CODE";
                break;
            case "arjuno":
                accessCode = "";
                break;
            default:
                break;
        }

        // Arguments must follow the order of ReservasiParam's constructor. The contact fields come
        // from the stored user, so Prefs.getUser must have returned one.
        ReservasiParam dataParam = new ReservasiParam(
                tglBerangkat,
                jadwal.getTgl_berangkat_induk(),
                jadwal.getId_produk(),
                cabang.getId(),
                jurusan.getId(),
                jadwal.getJam_berangkat(),
                user.phone,
                user.fullname,
                user.address,
                user.email,
                "",
                namaPenumpang,
                noKursi,
                "",
                pembayaran.getKode(),
                accessCode,
                kodePotongan
        );

        // Kept in compositeDisposable so that onDestroy can cancel it; success and failure both
        // end by dismissing pDialog.
        compositeDisposable.add(ApiHelper.reservasi(dataParam)
                .subscribe(response -> setReservasi(response),
                        throwable -> {
                            setError(throwable);
                        }));
    }

    private void setReservasi(ResponseBody data) {
        // Dismissed before parsing so that a parse failure cannot leave the blocking dialog on
        // screen.
        pDialog.dismiss();
        try {
            JSONObject json, jBooking;
            String status, message;
            String kodeBooking, kodePembayaran, paymentUrl, paymentData;

            // Reads the whole body at once. The reply must be an object holding a "tiketux" object
            // with a "status" field; any other shape ends in the catch block.
            JSONTokener tokener = new JSONTokener(new String(data.bytes()));
            json = (JSONObject) tokener.nextValue();
            jBooking = json.getJSONObject("tiketux");
            status = jBooking.getString("status");

            // Status is compared case-insensitively, so "ok" and "OK" both count as success.
            // "ERROR" shows the server's own "pesan" text, and any other status shows a generic
            // error.
            if (status.equalsIgnoreCase("OK")) {
                jBooking = jBooking.getJSONObject("result");
                JSONArray noTiket = jBooking.getJSONArray("noTiket");
                mPaymentData = new PaymentData();
                kodeBooking = jBooking.getString("kodeBooking");
                kodePembayaran = jBooking.getString("kodePembayaran");

                String[] noTiketArray = new String[noTiket.length()];
                String batasPembayaran = jBooking.getString("batasPembayaran");
                paymentUrl = jBooking.getString("paymentUrl");
                paymentData = jBooking.getString("paymentData");

                // paymentData is first read as text to test whether it holds anything. org.json
                // renders a JSON null as "null" and an empty object "{}" is only two characters,
                // so both skip the map and leave payment_data unset.
                if (!paymentData.equalsIgnoreCase("null") && paymentData.length() > 2) {
                    // TreeMap keeps the payment fields sorted by key; for example
                    // {"va":"1","bank":"x"} is stored as bank, then va.
                    mPaymentData.payment_data = new TreeMap<String, String>();
                    JSONObject jsonObject = jBooking.getJSONObject("paymentData");
                    Iterator<?> keys = jsonObject.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = jsonObject.getString(key);
                        mPaymentData.payment_data.put(key, value);
                        Debug.i(key + "=" + value);
                    }
                }

                Intent intent = new Intent(this, PemesananActivity.class);
                Bundle bundle = new Bundle();
                // PaymentData travels as a Serializable in a separate Bundle, which putExtras
                // below merges into the intent.
                bundle.putSerializable("payment_data", mPaymentData);
                Debug.e("Payment URL", paymentUrl);
                intent.putExtra("kode_booking", kodeBooking);
                intent.putExtra("kode_pembayaran", kodePembayaran);
                intent.putExtra("batas_pembayaran", batasPembayaran);
                intent.putExtra("payment_url", paymentUrl);
                intent.putExtra("harga", harga);
                intent.putExtra("harga_normal", hargaNormal);
                intent.putExtra("jadwal", jadwal);
                intent.putExtra("metode_pembayaran", pembayaran);
                intent.putExtra("biaya_admin", biayaAdmin);
                intent.putExtras(bundle);
                // This screen is not finished, so it stays in the back stack under
                // PemesananActivity.
                startActivity(intent);
            } else if (status.equalsIgnoreCase("ERROR")) {
                message = jBooking.getString("pesan");
                Utils.longSnackbar(rootView, message);
            } else {
                Utils.longSnackbar(rootView, getString(R.string.error_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.longSnackbar(rootView, getString(R.string.error_server));
            pDialog.dismiss();
        }

    }

    /**
     * On a transport failure the dialog is closed and a toast is shown, unlike the Snackbar used
     * for server replies.
     */
    private void setError(Throwable e) {
        e.printStackTrace();
        pDialog.dismiss();
        Utils.longToast(getString(R.string.error_server));
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending reservation callback from opening PemesananActivity after this
        // screen is destroyed, so the progress dialog is closed here.
        pDialog.dismiss();
        // dispose is final, unlike clear, so any request added to the composite after this point
        // is dropped.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
