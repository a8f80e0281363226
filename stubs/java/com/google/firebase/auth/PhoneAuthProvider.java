// Stand-in for Firebase Authentication's PhoneAuthProvider, which cannot be had here: no reachable
// registry serves the Firebase Auth library. Instead of sending an SMS it writes the code to
// android.util.Log (tag "FirebaseAuthStub", message "SMS to <E.164 phone>: <6-digit code>") and
// remembers it, one current code per number, in this process.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    /** verification id -> {E.164 phone, code}; only the latest id of each number is kept. */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** E.164 phone -> its latest verification id. */
    private final Map<String, String> latestIdByPhone = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** Pairs an id with a typed code; the pair is only checked by FirebaseAuth.signInWithCredential. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Sends a new code to the number. There is no auto-retrieval, so the timeout is not used and
     * onVerificationCompleted is never called. Callbacks run later on the main looper, and are
     * dropped if the activity has been destroyed by then.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** Resend: a new code and id for the number; the number's previous code stops working. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken token) {
        if (callbacks == null) {
            throw new NullPointerException("callbacks must not be null");
        }
        Handler main = new Handler(Looper.getMainLooper());
        String phone = toE164(phoneNumber);
        if (phone == null) {
            FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER",
                    "Nomor telepon tidak valid: " + phoneNumber);
            main.post(() -> {
                if (activity == null || !activity.isDestroyed()) {
                    callbacks.onVerificationFailed(error);
                }
            });
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String verificationId = newVerificationId();
        synchronized (this) {
            String previous = latestIdByPhone.put(phone, verificationId);
            if (previous != null) {
                sessions.remove(previous);
            }
            sessions.put(verificationId, new String[] {phone, code});
        }
        Log.i("FirebaseAuthStub", "SMS to " + phone + ": " + code);
        ForceResendingToken resendToken = new ForceResendingToken(phone);
        main.post(() -> {
            if (activity == null || !activity.isDestroyed()) {
                callbacks.onCodeSent(verificationId, resendToken);
            }
        });
    }

    /** The E.164 phone signed in by this id and code, or null if the code is wrong or outdated. */
    synchronized String phoneFor(String verificationId, String code) {
        String[] session = verificationId == null ? null : sessions.get(verificationId);
        return session != null && session[1].equals(code) ? session[0] : null;
    }

    /**
     * Removes spaces and '-'; a leading "0" is a local Indonesian number (+62). Returns null unless
     * the result is "+" followed by 8 to 15 digits.
     */
    private static String toE164(String raw) {
        if (raw == null) {
            return null;
        }
        String s = raw.replace(" ", "").replace("-", "");
        boolean plus = s.startsWith("+");
        String digits = plus ? s.substring(1) : s;
        if (!digits.matches("[0-9]+")) {
            return null;
        }
        if (!plus && digits.startsWith("0")) {
            digits = "62" + digits.substring(1);
        }
        return digits.length() >= 8 && digits.length() <= 15 ? "+" + digits : null;
    }

    private String newVerificationId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b & 0xff));
        }
        return id.toString();
    }

    /** Lets a later verifyPhoneNumber call ask for another SMS; intents carry it. */
    public static final class ForceResendingToken implements Parcelable {

        private final String phone;

        ForceResendingToken(String phone) {
            this.phone = phone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
        }

        public static final Creator<ForceResendingToken> CREATOR = new Creator<ForceResendingToken>() {
            @Override
            public ForceResendingToken createFromParcel(Parcel in) {
                return new ForceResendingToken(in.readString());
            }

            @Override
            public ForceResendingToken[] newArray(int size) {
                return new ForceResendingToken[size];
            }
        };
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
