package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 0: the account conflict (replace the account or log in). BindingDialog inflates its layout and builds this binding. */
public final class AccountDialogBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final AppCompatTextView replaceAccount;
  @NonNull public final AppCompatTextView tryLogin;

  public AccountDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView replaceAccount, @NonNull AppCompatTextView tryLogin) {
    this.root = root;
    this.replaceAccount = replaceAccount;
    this.tryLogin = tryLogin;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
