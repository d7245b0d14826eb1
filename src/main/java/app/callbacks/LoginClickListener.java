/*
 * Click handler for the login screen, chosen by caseId: 0 opens email login, 1 closes the screen,
 * and any other value starts Google sign-in. The sign-in result returns to LoginActivity under
 * signInRequestCode.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import app.purchase.EventTracker;
import app.databinding.LoginActivityBinding;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.pack.deeply.words.pages.activity.LoginActivity;
import com.pack.deeply.words.pages.activity.LoginEmailActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int caseId;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.caseId = i;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                LoginActivity loginActivity = this.activity;
                loginActivity.startActivity(new Intent(loginActivity, LoginEmailActivity.class));
                return;
            case 1:
                LoginActivity loginActivity2 = this.activity;
                loginActivity2.finish();
                return;
            default:
                LoginActivity loginActivity3 = this.activity;
                LoginActivityBinding loginActivityBinding = loginActivity3.binding;
                if (loginActivityBinding != null) {
                    // The login button is disabled before sign-in starts; case 0 of
                    // LoginResultCallback enables it again.
                    loginActivityBinding.loginButton.setEnabled(false);
                }
                EventTracker.track("log_google_click", null);
                LoginActivity loginActivity4 = this.activity;
                // The Google client is created on the first click that needs it and reused after
                // that.
                if (loginActivity4.googleSignInClient == null) {
                    loginActivity4.initGoogleClient();
                }
                GoogleSignInClient googleSignInClient = this.activity.googleSignInClient;
                Intent signInIntent = googleSignInClient != null ? googleSignInClient.getSignInIntent() : null;
                // Without a client or a sign-in intent, nothing is launched and the method returns
                // here.
                if (signInIntent == null) {
                    return;
                }
                this.activity.startActivityForResult(signInIntent, this.activity.signInRequestCode);
                return;
        }
    }
}
