// Stand-in for Firebase Authentication's FirebaseAuth, which cannot be had here: no reachable
// registry serves the Firebase Auth library. Phone sign-in is checked against the codes that
// PhoneAuthProvider (this folder) "sent"; state lives in this process only.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Succeeds only when the credential's code is the current code of its verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String phone = credential == null ? null
                : PhoneAuthProvider.getInstance().phoneFor(credential.verificationId, credential.getSmsCode());
        if (phone == null) {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE",
                    "Kode verifikasi salah atau sudah tidak berlaku."));
        } else {
            FirebaseUser user = new FirebaseUser(phone);
            synchronized (this) {
                currentUser = user;
            }
            source.setResult(new AuthResult(user));
        }
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
