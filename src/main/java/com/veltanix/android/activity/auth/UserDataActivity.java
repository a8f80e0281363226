/*
 * Collects name, email and phone for an account that the backend returned without a name. The
 * phone field is prefilled from the "phone" extra. verifyForm checks the network, then empty
 * fields, then the email format, before calling ApiHelper.setUserData. An "Ok" status in the
 * "tiketux" reply stores a session built from the form and opens MainActivity with the task
 * cleared. Any error shows a toast and keeps the user on the form.
 */
package com.veltanix.android.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.activity.MainActivity;
import com.veltanix.android.model.User;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.StringUtils;
import com.veltanix.android.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserDataActivity extends BaseActivity {

    private RelativeLayout rlTglLahir;
    private EditText etNama, etEmail, etNoTelp;
    private Spinner spinner;
    private Button btnSubmit;
    private ProgressDialog pDialog;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Used only to prefill the phone field. The submitted number is read back from the field and
     * may have been edited.
     */
    private String noTelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        etNama = findViewById(R.id.nama_lengkap);
        etEmail = findViewById(R.id.email);
        etNoTelp = findViewById(R.id.no_telp);
        btnSubmit = findViewById(R.id.send_auth);
        rlTglLahir = findViewById(R.id.rl_tgl_lahir);
        pDialog = new ProgressDialog(this);
        getBundle();
        rlTglLahir.setOnClickListener(view -> Utils.longToast("TEST"));

        btnSubmit.setOnClickListener(view -> verifyForm());
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            noTelp = bundle.getString("phone");
            etNoTelp.setText(noTelp);
        }
    }

    private void verifyForm() {
        if (Utils.isNetworkOn()) {
            // Emptiness is checked before the email format, so a blank email reports incomplete
            // data rather than a bad format.
            if (etNama.getText().toString().isEmpty() || etNoTelp.getText().toString().isEmpty() ||
                    etEmail.getText().toString().isEmpty()) {
                Utils.longToast("Data tidak lengkap");
            } else if (!StringUtils.validateEmail(etEmail.getText().toString())) {
                Utils.longToast("Format email salah");
            } else {
                inputUserData();
            }
        } else {
            Utils.longToast(getString(R.string.no_connection));
        }
    }

    private void inputUserData() {
        pDialog.setMessage("Load Data ...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // Values are read from the fields at submit time. The subscription is kept so onDestroy
        // can drop it.
        compositeDisposable.add(ApiHelper.setUserData(etNama.getText().toString(),
                etNoTelp.getText().toString(), etEmail.getText().toString())
                .subscribe(this::setDataRegister, this::setError));

    }

    public void setDataRegister(ResponseBody responseBody) {
        pDialog.dismiss();
        try {
            JSONObject json = (JSONObject) new JSONTokener(new String(responseBody.bytes())).nextValue();
            json = json.getJSONObject("tiketux");
            String status = json.getString("status");
            // The status is compared without regard to case. Any other status shows the backend's
            // "pesan" text and leaves the form open for correction.
            if (status.equalsIgnoreCase("Ok")) {
                prosesLogin();
            } else {
                Utils.longToast(json.getString("pesan"));
            }
        } catch (Exception e) {
            // A parse failure shows the server error. The dialog is already dismissed and the
            // user stays on the form.
            e.printStackTrace();
            Utils.longToast(getString(R.string.error_server));
        }
    }

    /**
     * A failed request dismisses the dialog and shows the generic server error, leaving the form
     * as filled.
     */
    private void setError(Throwable error) {
        pDialog.dismiss();
        error.printStackTrace();
        Utils.longToast(getString(R.string.error_server));
    }

    /**
     * The session comes from the form fields, not from the server reply, with address fixed at "-"
     * as in OtpActivity. finishAffinity also closes the OtpActivity that was left beneath this
     * screen.
     */
    private void prosesLogin() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        User user = new User();
        user.fullname = etNama.getText().toString();
        user.email = etEmail.getText().toString();
        user.phone = etNoTelp.getText().toString();
        user.address = "-";
        Prefs.setSession(user);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        // Disposing drops a registration request still in flight, so its handlers do not run
        // against a destroyed activity.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
