// Stand-in for Firebase Authentication's GetTokenResult, which cannot be had here: no reachable
// registry serves the Firebase Auth library. It only carries the ID token string.
package com.google.firebase.auth;

public final class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
