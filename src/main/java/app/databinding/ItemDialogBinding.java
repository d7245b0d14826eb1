/*
 * Holds typed references to a dialog's ConstraintLayout root and its two text views. There is no
 * inflate or bind step, so the views must already exist when the public constructor is called.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 3: an explanation with ok and no. BindingDialog inflates its layout and builds this binding. */
public final class ItemDialogBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final AppCompatTextView itemDialogNo;
  @NonNull public final AppCompatTextView itemDialogOk;

  public ItemDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView itemDialogNo, @NonNull AppCompatTextView itemDialogOk) {
    this.root = root;
    this.itemDialogNo = itemDialogNo;
    this.itemDialogOk = itemDialogOk;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
