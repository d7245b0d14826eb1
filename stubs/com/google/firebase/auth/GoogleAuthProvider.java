// Stand-in for Firebase's com.google.firebase.auth.GoogleAuthProvider: makes a credential from a Google ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {}

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        return new GoogleAuthCredential(idToken, accessToken);
    }

    /**
     * Nested and package-private here; Firebase's GoogleAuthCredential is a public top-level class
     * of the same package.
     */
    static final class GoogleAuthCredential extends AuthCredential {
        final String idToken;
        final String accessToken;

        GoogleAuthCredential(String idToken, String accessToken) {
            this.idToken = idToken;
            this.accessToken = accessToken;
        }

        @Override public String getProvider() { return PROVIDER_ID; }

        @Override public String getSignInMethod() { return GOOGLE_SIGN_IN_METHOD; }
    }
}
