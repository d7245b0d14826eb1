package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** BindingDialog variant 6: a thank-you that closes itself. BindingDialog inflates its layout and builds this binding. */
public final class ContinueDialogBinding implements ViewBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final AppCompatTextView itemDialogOk;

  public ContinueDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView itemDialogOk) {
    this.root = root;
    this.itemDialogOk = itemDialogOk;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
