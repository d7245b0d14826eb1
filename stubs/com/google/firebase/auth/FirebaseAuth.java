// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuth. It knows only the Google accounts a test gives it
// (addTestGoogleAccount): a credential carrying such an account's ID token signs in; any other fails with
// ERROR_INVALID_CREDENTIAL.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final Map<String, FirebaseUser> ACCOUNTS = new HashMap<>();
    private final FirebaseApp app;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) { this.app = app; }

    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseAuth.class) {
            if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
            return instance;
        }
    }

    /** Stand-in only (tests): a Google account whose ID token signs in as (uid, email, displayName). */
    public static void addTestGoogleAccount(String idToken, String uid, String email, String displayName) {
        synchronized (ACCOUNTS) { ACCOUNTS.put(idToken, new FirebaseUser(uid, email, displayName)); }
    }

    /** Stand-in only (tests): forgets the given accounts and signs out. */
    public static synchronized void resetTestState() {
        synchronized (ACCOUNTS) { ACCOUNTS.clear(); }
        instance = null;
    }

    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = null;
        if (credential instanceof GoogleAuthProvider.GoogleAuthCredential) {
            String token = ((GoogleAuthProvider.GoogleAuthCredential) credential).idToken;
            synchronized (ACCOUNTS) { user = token == null ? null : ACCOUNTS.get(token); }
        }
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser signedIn = user;
        synchronized (this) { currentUser = signedIn; }
        // The task is complete when returned; Firebase's sign-in finishes only after a network
        // call.
        return Tasks.forResult(() -> signedIn);
    }

    public synchronized void signOut() { currentUser = null; }
}
