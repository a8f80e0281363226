// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException, which cannot be
// had here: no reachable registry serves the Firebase Auth library. Raised for a malformed phone
// number or a wrong/outdated SMS code.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(code, message);
    }
}
