// Stand-in for Firebase's com.google.firebase.auth.AuthCredential: a sign-in credential of one provider.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
