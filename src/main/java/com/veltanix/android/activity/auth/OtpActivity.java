/*
 * Finishes phone sign-in with Firebase, then logs in to the app's backend with the resulting ID
 * token. The starting data arrives as extras: the phone number, a verification ID, a resend token,
 * or a ready credential. With a ready credential it signs in at once; otherwise it builds a
 * credential from the typed code and the verification ID. After a successful sign-in it fetches a
 * fresh ID token and sends it with the phone number to ApiHelper.login. The JSON reply either
 * stores a session and opens MainActivity, or hands off to UserDataActivity when the account has
 * no name. A 3-minute countdown keeps the resend link hidden. Resending reuses mCallbacks, which
 * refresh the verification ID and resend token.
 */
package com.veltanix.android.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.activity.MainActivity;
import com.veltanix.android.model.User;
import com.veltanix.android.network.ApiHelper;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.PinEntryEditText;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OtpActivity extends BaseActivity {

    private FirebaseAuth mAuth;
    private Button btnSubmit;
    private TextView countDownOtp, resendOtp, tvNoTelp;
    private PinEntryEditText tvPinEntry;
    private ProgressDialog pDialog;
    /**
     * Set in proceedLogin to the Firebase ID token, and saved by setLogin through
     * Prefs.setTokenLogin on both of its OK paths.
     */
    private String noTelp, token;
    /**
     * Non-null only when the launching intent carried a credential. submitOtp then reuses it
     * instead of the typed code.
     */
    private PhoneAuthCredential mPhoneCredential;

    /**
     * Paired with the typed code in submitOtp. It starts from the extras and is replaced by
     * onCodeSent after a resend.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        btnSubmit = findViewById(R.id.send_auth);
        tvPinEntry = findViewById(R.id.txt_pin_entry);
        tvNoTelp = findViewById(R.id.no_telp);
        resendOtp = findViewById(R.id.res_otp);
        countDownOtp = findViewById(R.id.txt_countdown_otp);
        mAuth = FirebaseAuth.getInstance();
        pDialog = new ProgressDialog(this);

        // getBundle may start signing in at once when a credential was passed. setUpResendOtp
        // fills mCallbacks, which resendVerificationCode hands to Firebase, so it has to run
        // before the resend link can be clicked.
        getBundle();
        setCountDown();
        setUpResendOtp();

        btnSubmit.setOnClickListener(view -> submitOtp());
        resendOtp.setOnClickListener(view -> resendOtp());
    }

    private void setCountDown() {
        // 180000 ms is a 3-minute wait with 1-second ticks. The resend link is shown only after
        // the countdown finishes. onDestroy cancels it.
        countDownTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss. For example, 125000 ms left gives 2 minutes
                // and 125 % 60 = 5 seconds, so "02:05".
                String text = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                countDownOtp.setText("Kirim ulang OTP dalam: " + text);
            }

            public void onFinish() {
                countDownOtp.setVisibility(View.GONE);
                resendOtp.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, noTelp and mVerificationId stay null and none of the setup below runs.
        if (bundle != null) {
            noTelp = bundle.getString("phone");
            mVerificationId = bundle.getString("verification_id");
            mResendToken = bundle.getParcelable("resending_token");
            mPhoneCredential = bundle.getParcelable("credential");
            // Masks all but the last four digits. A number ending in 7890 shows as "********7890";
            // a number shorter than four characters shows only the stars.
            String phStr = "";
            if (noTelp.length() >= 4) {
                phStr = noTelp.substring(noTelp.length() - 4);
            }
            String fullStr = getString(R.string.otp_massage1, "********" + phStr);
            tvNoTelp.setText(fullStr);
            // A credential from instant or auto verification signs in with no input from the user.
            if (mPhoneCredential != null) {
                signInWithPhoneAuthCredential(mPhoneCredential);
            }
        }
    }

    private void submitOtp() {
        if (Utils.isNetworkOn()) {
            // A stored credential takes priority over the typed code. With neither, only a toast
            // is shown.
            if (mPhoneCredential != null) {
                signInWithPhoneAuthCredential(mPhoneCredential);
            } else if (!tvPinEntry.getText().toString().isEmpty()) {
                // Combines the verification ID with the typed code. A wrong code surfaces in
                // signInWithPhoneAuthCredential's failure branch as
                // FirebaseAuthInvalidCredentialsException.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, tvPinEntry.getText().toString());
                signInWithPhoneAuthCredential(credential);
            } else {
                Utils.longToast(getString(R.string.isi_otp));
            }

        } else {
            Utils.longToast(getString(R.string.no_connection));
        }
    }

    /**
     * The dialog stays up across the Firebase sign-in, the token fetch and the backend call. It is
     * dismissed by setLogin, setError or the failure branches below.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d("TAG", "signInWithCredential:success");
                        FirebaseUser fuser = task.getResult().getUser();
                        if (fuser != null) {
                            // Passing true forces a refresh, so the backend receives a newly
                            // issued token instead of a cached one.
                            fuser.getIdToken(true).addOnCompleteListener(tokenTask -> {
                                if (tokenTask.isSuccessful() && tokenTask.getResult().getToken() != null) {
                                    Log.e("Token", "ID token received");
                                    // Fills the pin boxes with the SMS code carried by the
                                    // credential, so an automatically supplied credential shows
                                    // its code.
                                    tvPinEntry.setText(credential.getSmsCode());
                                    proceedLogin(tokenTask.getResult().getToken());
                                } else {
                                    // A missing token ends the flow the same way as a missing
                                    // user: sign out of Firebase, clear the stored session and
                                    // close the screen.
                                    pDialog.dismiss();
                                    mAuth.signOut();
                                    Prefs.unsetSession();
                                    finish();
                                }
                            });
                        } else {
                            pDialog.dismiss();
                            mAuth.signOut();
                            Prefs.unsetSession();
                            finish();
                        }
                    } else {
                        pDialog.dismiss();
                        mAuth.signOut();
                        Prefs.unsetSession();
                        // Sign in failed, display a message
                        Log.w("TAG", "signInWithCredential:failure", task.getException());
                        // Sign-in failure leaves the screen open for another try. An invalid code
                        // shows Firebase's localized message; any other failure shows the raw
                        // exception message.
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            Utils.longToast(task.getException().getLocalizedMessage());
                        } else {
                            Utils.longToast("User Authentication Failed: " + task.getException().getMessage());
                        }
                    }
                });
    }

    private void proceedLogin(String token) {
        this.token = token;
        // The subscription is kept so onDestroy can drop it. setLogin handles the response body
        // and setError handles a failed request.
        compositeDisposable.add(ApiHelper.login(noTelp, this.token)
                .subscribe(this::setLogin, this::setError));
    }

    private void setLogin(ResponseBody responseBody) {
        pDialog.dismiss();
        try {
            // The reply must be a JSON object wrapping a "tiketux" object whose "status" is
            // compared without regard to case. Any other shape throws and lands in the catch
            // below.
            JSONObject json = (JSONObject) new JSONTokener(new String(responseBody.bytes())).nextValue();
            json = json.getJSONObject("tiketux");
            String status = json.getString("status");
            if (status.equalsIgnoreCase("OK")) {
                json = json.getJSONObject("result");
                String nama = json.getString("nama");
                // A non-empty "nama" means the account already exists. The session is built from
                // the reply with address fixed at "-", and finishAffinity clears the auth screens.
                // An empty name saves only the token and opens registration, leaving this activity
                // in the back stack.
                if (!nama.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    User user = new User();
                    user.fullname = json.optString("nama");
                    user.phone = json.optString("no_telp");
                    user.email = json.optString("email");
                    user.address = "-";
                    Prefs.setSession(user);
                    Prefs.setTokenLogin(token);
                    startActivity(intent);
                    finishAffinity();
                } else {
                    Prefs.setTokenLogin(token);
                    Intent intent = new Intent(getApplicationContext(), UserDataActivity.class);
                    intent.putExtra("phone", noTelp);
                    startActivity(intent);
                }
            } else {
                // A non-OK status is treated as a rejected login. The backend's "pesan" text is
                // shown after the screen closes.
                mAuth.signOut();
                Prefs.unsetSession();
                finish();
                Utils.longToast(json.getString("pesan"));
            }
        } catch (Exception e) {
            // Any read or parse failure is handled like a rejected login, with a generic server
            // error message.
            mAuth.signOut();
            Prefs.unsetSession();
            finish();
            Utils.longToast(getString(R.string.error_server));
            e.printStackTrace();
        }
    }

    /**
     * A failed request only dismisses the dialog and shows a toast. Firebase stays signed in and
     * the screen stays open.
     */
    private void setError(Throwable error) {
        pDialog.dismiss();
        error.printStackTrace();
        Utils.longToast("Gagal Terhubung ke server");
    }

    private void resendOtp() {
        if (Utils.isNetworkOn()) {
            // Uses the newest resend token, which onCodeSent replaces after every resend.
            resendVerificationCode(noTelp, mResendToken);
        } else {
            Utils.longToast(getString(R.string.no_connection));
        }
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Passing the resend token asks Firebase to send a fresh SMS for a number it has already
        // started verifying. Results come back through mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void setUpResendOtp() {
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Left empty, so a credential that is verified automatically after a resend is not
            // used. The user still has to type the code.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Failures other than an invalid number or an exceeded quota dismiss the dialog
                // and show no message.
                pDialog.dismiss();
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Utils.longToast("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Utils.longToast("Quota exceeded.");
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                // Updating both fields means the next submit pairs the typed code with the newest
                // verification ID, and the next resend uses the newest token.
                mResendToken = token;
                Utils.longToast("Sms OTP telah dikirim");
            }
        };
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
        countDownTimer.cancel();
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
