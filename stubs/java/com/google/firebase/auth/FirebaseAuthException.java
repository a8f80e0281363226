// Stand-in for Firebase Authentication's FirebaseAuthException, which cannot be had here: no
// reachable registry serves the Firebase Auth library. An auth failure with an error code such as
// "ERROR_INVALID_VERIFICATION_CODE".
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String code, String message) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
