// Stand-in for Firebase Authentication's AuthResult, which cannot be had here: no reachable
// registry serves the Firebase Auth library. It only carries the signed-in user.
package com.google.firebase.auth;

public final class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
