// Stand-in for Firebase Authentication's FirebaseUser, which cannot be had here: no reachable
// registry serves the Firebase Auth library. Its ID token, which the backend stand-in
// (stubs/java/tiketux/stub) checks, is "stub." + base64url(E.164 phone) + "." + hex HMAC-SHA256 of
// that phone.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FirebaseUser {

    private static final String SIGNING_KEY = "tiketux-stub-signing-key";

    /** E.164 phone number, e.g. "+6281234567890". */
    final String phone;

    FirebaseUser(String phone) {
        this.phone = phone;
    }

    /** A fresh token is computed on every call, so forceRefresh makes no difference. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        byte[] message = phone.getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String token = "stub." + Base64.getUrlEncoder().withoutPadding().encodeToString(message)
                    + "." + hex;
            return Tasks.forResult(new GetTokenResult(token));
        } catch (GeneralSecurityException e) {
            return Tasks.forException(e);
        }
    }
}
