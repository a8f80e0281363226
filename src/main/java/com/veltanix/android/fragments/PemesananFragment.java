/*
 * Shows the summary of one booking, with every value read from the host activity's intent extras
 * by getBundle. onActivityCreated looks up the views and loads those values. It then either fills
 * the payment method, deadline, payment code and HTML terms, choosing a virtual-account or general
 * layout by the method code, or hides all of them when no method is given. Amounts are shown in
 * rupiah format: price, voucher discount, admin fee, and a total of charged price plus the fee's
 * integer part. The pay button appears only with a payment URL and opens PembayaranWebActivity.
 */
package com.veltanix.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.PembayaranWebActivity;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.PaymentData;
import com.veltanix.android.model.Pembayaran;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.StringUtils;

import java.io.Serializable;

public class PemesananFragment extends Fragment {

    private Button mButtonPay;
    private ScrollView mScrollView;
    private EditText mKodePembayaran, mKodeBooking, mHarga, mDiskonVoucher, mDiskonPromo, mMetodePembayaran, mBiayaLayanan, mTotalBayar,
            mBatasPembayaran, mNoVirtualAccount, mDiskonPotongan;
    private WebView mWebView;
    private LinearLayout mFirstGroupContainer, mLayoutPembayaran, mLayoutVirtualAccount,
            mZeroGroupContainer, mThirdGroupContainer;
    /**
     * All of these are filled only by getBundle from the activity intent; with no extras the
     * strings stay null and both prices stay 0.
     */
    private String kodeBooking, kodePembayaran, batasPembayaran, paymentUrl, biayaAdmin;
    private int harga, hargaNormal;
    private Jurusan jurusan;
    private Jadwal jadwal;
    private Pembayaran pembayaran;
    private PaymentData paymentData;

    public PemesananFragment() {
    }

    public static PemesananFragment newInstance() {
        PemesananFragment fragment = new PemesananFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pemesanan, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mWebView = getView().findViewById(R.id.terms);
        mButtonPay = getView().findViewById(R.id.button_pay);
        mScrollView = getView().findViewById(R.id.scrollView);
        mKodePembayaran = getView().findViewById(R.id.kode_pembayaran);
        mKodeBooking = getView().findViewById(R.id.kode_booking);
        mHarga = getView().findViewById(R.id.harga_tiket);
        mDiskonVoucher = getView().findViewById(R.id.diskon_voucher);
        mDiskonPromo = getView().findViewById(R.id.diskon_promo);
        mDiskonPotongan = getView().findViewById(R.id.diskon_potongan);
        mBiayaLayanan = getView().findViewById(R.id.biaya_layanan);
        mTotalBayar = getView().findViewById(R.id.total_bayar);
        mMetodePembayaran = getView().findViewById(R.id.metode_pembayaran);
        mBatasPembayaran = getView().findViewById(R.id.batas_pembayaran);
        mNoVirtualAccount = getView().findViewById(R.id.no_va_bank);
        mLayoutPembayaran = getView().findViewById(R.id.layout_pemb);
        mLayoutVirtualAccount = getView().findViewById(R.id.layout_va);
        mZeroGroupContainer = getView().findViewById(R.id.zero_group_container);
        mThirdGroupContainer = getView().findViewById(R.id.third_group_container);

        // Must run before any field is read below, since every displayed value comes from it.
        getBundle();

        mKodeBooking.setText(kodeBooking);

        if (pembayaran != null) {

            mMetodePembayaran.setText(pembayaran.getNama());
            mBatasPembayaran.setText(batasPembayaran);
            mKodePembayaran.setText(kodePembayaran);
            mWebView.loadDataWithBaseURL(null, pembayaran.getTerms(), "text/html", "UTF-8", null);

            // The code must be at least three characters long, or substring throws; a code such as
            // "va_x" takes the virtual-account layout, and any other code takes the general one.
            if (pembayaran.getKode().substring(0, 3).equals("va_")) {

                mKodePembayaran.setText(kodePembayaran);
                mNoVirtualAccount.setText(kodePembayaran);
                mLayoutVirtualAccount.setVisibility(View.VISIBLE);
                mLayoutPembayaran.setVisibility(View.GONE);

            } else {

                mKodePembayaran.setText(kodePembayaran);
                mNoVirtualAccount.setText(kodePembayaran);
                mLayoutVirtualAccount.setVisibility(View.GONE);
                mLayoutPembayaran.setVisibility(View.VISIBLE);
            }

        } else {

            // Without a method, the method, deadline, code and terms views and two group
            // containers are hidden, leaving the booking code and the amounts.
            mZeroGroupContainer.setVisibility(View.GONE);
            mThirdGroupContainer.setVisibility(View.GONE);
            mLayoutVirtualAccount.setVisibility(View.GONE);
            mLayoutPembayaran.setVisibility(View.GONE);

            mMetodePembayaran.setVisibility(View.GONE);
            mBatasPembayaran.setVisibility(View.GONE);
            mKodePembayaran.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
        }

        mBiayaLayanan.setText(StringUtils.toRupiahFormat(biayaAdmin));
        mHarga.setText(StringUtils.toRupiahFormat(hargaNormal));
        // Voucher discount is the normal price minus the charged price, for example 150000 -
        // 120000 = 30000.
        mDiskonVoucher.setText(StringUtils.toRupiahFormat(hargaNormal - harga));

        int admin;
        try {
            Debug.e("Payment admin", "" + biayaAdmin);
            // The dot is escaped because split takes a regex; "2500.00" splits to ["2500", "00"]
            // and gives 2500, so any decimal part is dropped.
            String[] arrAdmin = biayaAdmin.split("\\.");
            admin = Integer.parseInt(arrAdmin[0]);
            Debug.e("Payment admin", "" + admin);

        } catch (Exception e) {
            // A null fee (NullPointerException) or a non-numeric integer part
            // (NumberFormatException) lands here and counts the fee as 0.
            e.printStackTrace();
            admin = 0;
            Debug.e("Payment admin", admin + "");
        }
        // Total is the charged price plus the whole-number fee, for example 120000 + 2500 =
        // 122500.
        mTotalBayar.setText(StringUtils.toRupiahFormat(harga + admin));

        // payment_url must be present in the extras; both an empty string and the text "null" hide
        // the pay button.
        if (paymentUrl.equals("") || paymentUrl.equals("null")) {
            mButtonPay.setVisibility(View.GONE);
        } else {
            mButtonPay.setVisibility(View.VISIBLE);
        }

        mButtonPay.setOnClickListener(view -> actionClick());

    }

    private void actionClick() {
        Intent intent = new Intent(getActivity(), PembayaranWebActivity.class);
        intent.putExtra("payment_url", paymentUrl);
        // The cast needs PaymentData to implement Serializable; getBundle reads it back with
        // getSerializable under the same "payment_data" key.
        intent.putExtra("payment_data", (Serializable) paymentData);

        intent.putExtra("metode_pembayaran", pembayaran);
        startActivity(intent);
    }

    /**
     * Unlike commitAllowingStateLoss, commit throws IllegalStateException if it is called after
     * the activity has saved its state.
     */
    public void changeFragment(int id_content, Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(id_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void getBundle() {
        // Values come from the host activity's intent extras, not from this fragment's arguments,
        // which newInstance leaves empty.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            kodeBooking = bundle.getString("kode_booking");
            kodePembayaran = bundle.getString("kode_pembayaran");
            batasPembayaran = bundle.getString("batas_pembayaran");
            paymentUrl = bundle.getString("payment_url");
            jadwal = bundle.getParcelable("jadwal");
            harga = bundle.getInt("harga");
            hargaNormal = bundle.getInt("harga_normal");
            pembayaran = bundle.getParcelable("metode_pembayaran");
            biayaAdmin = bundle.getString("biaya_admin");
            paymentData = (PaymentData) bundle.getSerializable("payment_data");
        }

    }

}
