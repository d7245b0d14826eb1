/*
 * Carries a ConstraintLayout root with continue and switch buttons; with no inflate or bind here,
 * its builder must pass views already found in the matching layout.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 5: switch or continue. BindingDialog inflates its layout and builds this binding. */
public final class SwitchDialogBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final AppCompatTextView itemDialogContinue;
  @NonNull public final AppCompatTextView itemDialogSwitch;

  /**
   * Arguments go continue first, then switch; swapping them would swap which field holds which
   * button.
   */
  public SwitchDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView itemDialogContinue, @NonNull AppCompatTextView itemDialogSwitch) {
    this.root = root;
    this.itemDialogContinue = itemDialogContinue;
    this.itemDialogSwitch = itemDialogSwitch;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
