package com.veltanix.android.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * First step of phone sign-in. It sends the number to Firebase phone auth and opens OtpActivity
 * with either a ready credential or a verification ID.
 */
public class VerifyNoActivity extends BaseActivity {
    private FirebaseAuth auth;
    private Button btnSubmit;
    private EditText etTelepon;
    private ProgressDialog pDialog;
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken resendingToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_no);
        etTelepon = findViewById(R.id.phone);
        btnSubmit = findViewById(R.id.submit_phone);
        auth = FirebaseAuth.getInstance();
        pDialog = new ProgressDialog(this);
        setCallbackAuth();
        btnSubmit.setOnClickListener(view -> verify());
    }

    private void setCallbackAuth() {
        callback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                pDialog.dismiss();
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.e("TAG", "onVerificationCompleted");
                // The field holds the number without its leading 0. Firebase gets "+62" in front,
                // and OtpActivity and the backend get "0" in front. Example: "812-3456-7890" is
                // passed on as "081234567890".
                String no = etTelepon.getText().toString().replace("-", "");
                Intent i = new Intent(getApplicationContext(), OtpActivity.class);
                i.putExtra("phone", "0" + no);
                // With a credential attached, OtpActivity signs in at once without asking for a
                // code. One already opened by onCodeSent is replaced, not stacked.
                i.putExtra("credential", credential);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                pDialog.dismiss();
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.e("TAG", "onVerificationFailed: " + e);
                // An invalid number is shown as an error on the input field. Other failures only
                // toast.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    etTelepon.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Utils.longToast("Quota exceeded.");
                } else {
                    Utils.longToast("Gagal login");
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                pDialog.dismiss();
                Log.e("TAG", "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                // The resend token is forwarded so that OtpActivity can request another SMS for
                // the same number.
                resendingToken = token;
                String no = etTelepon.getText().toString().replace("-", "");
                Intent i = new Intent(getApplicationContext(), OtpActivity.class);
                i.putExtra("phone", "0" + no);
                i.putExtra("verification_id", mVerificationId);
                i.putExtra("resending_token", resendingToken);
                startActivity(i);
            }
        };
    }

    private void verify(){
        if (Utils.isNetworkOn()) {
            // Only emptiness is checked here. Format problems come back through
            // onVerificationFailed.
            if (!etTelepon.getText().toString().isEmpty()) {
                verifyNo();
            } else {
                Utils.longToast("No telepon belum diisi.");
            }
        } else {
            Utils.longToast(getString(R.string.no_connection));
        }
    }

    private void verifyNo() {
        pDialog.setMessage("Load Data ...");
        pDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by an outside touch. Each of the three callbacks
        // dismisses it.
        pDialog.show();
        // The text is sent as typed, dashes included, after "+62". The 60-second timeout bounds
        // auto-retrieval, and the callbacks are tied to this activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+62" + etTelepon.getText().toString(), 60,
                TimeUnit.SECONDS, this, callback);
    }

}
