/*
 * Reacts to a login attempt on LoginActivity, chosen by caseId. Case 0 handles success: it logs
 * the event, opens MainActivity, shows a toast and re-enables the login button. Any other value
 * shows a BindingDialog whose confirm action is a LoginClickHandler.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.databinding.LoginActivityBinding;
import app.dialog.BindingDialog;
import app.purchase.EventTracker;
import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.LoginActivity;
import com.pack.deeply.words.pages.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginResultCallback implements Function0<Unit> {
    public final int caseId;
    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity loginActivity, int i) {
        this.caseId = i;
        this.activity = loginActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.caseId) {
            case 0:
                LoginActivity loginActivity = this.activity;
                EventTracker eventTracker = new EventTracker();
                eventTracker.register("log_success", new AnalyticsBundleFiller(2));
                // log_success is sent before MainActivity starts.
                EventTracker.sendAll(eventTracker);
                Intent intent = new Intent(loginActivity, MainActivity.class);
                loginActivity.startActivity(intent);
                LoginActivity loginActivity2 = this.activity;
                String string2 = loginActivity2.getString(R.string.login_success);
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(loginActivity2, string2, 0).show();
                LoginActivityBinding loginActivityBinding = this.activity.binding;
                if (loginActivityBinding != null) {
                    // This undoes the disable done in the Google sign-in branch of
                    // LoginClickListener. It is skipped when binding is null.
                    loginActivityBinding.loginButton.setEnabled(true);
                }
                return Unit.INSTANCE;
            default:
                LoginActivity loginActivity3 = this.activity;
                BindingDialog bindingDialog = new BindingDialog(loginActivity3, 0);
                LoginActivity loginActivity4 = this.activity;
                // onConfirm is set before show(), so the handler is already in place when the
                // dialog first appears.
                bindingDialog.onConfirm = new LoginClickHandler(loginActivity4, 0);
                bindingDialog.show();
                return Unit.INSTANCE;
        }
    }
}
