/*
 * Holds the redeem_code layout's views: a LinearLayout root, the action bar, the code field and
 * the button. bind finds the three children in order and throws for the first one missing, and the
 * inflate overloads inflate the layout and hand its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** The redeem-code bottom sheet (DialogHolder): the close bar, the code field and the redeem button. */
public final class RedeemCodeBinding implements ViewBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final LinearLayout actionBar;
  /**
   * Looked up under R.id.codeInput; the field name differs from the id, so searching the layout
   * for this name will not find it.
   */
  @NonNull public final AppCompatEditText input;
  /**
   * Looked up under R.id.redeemButton.
   */
  @NonNull public final AppCompatTextView actionButton;

  public RedeemCodeBinding(@NonNull LinearLayout root, @NonNull LinearLayout actionBar,
      @NonNull AppCompatEditText input, @NonNull AppCompatTextView actionButton) {
    this.root = root;
    this.actionBar = actionBar;
    this.input = input;
    this.actionButton = actionButton;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemCodeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the failing id; for example, if the code field is
    // missing, actionBar was already found, id is R.id.codeInput and the message gives that name.
    missingId: {
      id = R.id.actionBar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      id = R.id.codeInput;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = R.id.redeemButton;
      AppCompatTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      return new RedeemCodeBinding((LinearLayout) rootView, actionBar, input, actionButton);
    }
    // getResourceName turns the int id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
