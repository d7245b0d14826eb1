/*
 * Carries a ConstraintLayout root and its single ok button; with no inflate or bind here, its
 * builder must pass views already found in the matching layout.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 7: a simple ok. BindingDialog inflates its layout and builds this binding. */
public final class SimpleDialogBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  /**
   * The only child exposed, so any other view in the layout must be reached through root.
   */
  @NonNull public final AppCompatTextView itemDialogOk;

  public SimpleDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView itemDialogOk) {
    this.root = root;
    this.itemDialogOk = itemDialogOk;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
