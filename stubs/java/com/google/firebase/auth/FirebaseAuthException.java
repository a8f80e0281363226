// Stand-in for Firebase Authentication's FirebaseAuthException, which cannot be had here: no
// reachable registry serves the Firebase Auth library. An auth failure; the error code (such as
// "ERROR_INVALID_VERIFICATION_CODE") names the kind, the message is what the user is shown.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String code, String message) {
        super(message);
    }
}
