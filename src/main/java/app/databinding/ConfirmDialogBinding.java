package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 1: a confirm with cancel and sure. BindingDialog inflates its layout and builds this binding. */
public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final AppCompatTextView btCancel;
  @NonNull public final AppCompatTextView btSure;

  public ConfirmDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btCancel, @NonNull AppCompatTextView btSure) {
    this.root = root;
    this.btCancel = btCancel;
    this.btSure = btSure;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
