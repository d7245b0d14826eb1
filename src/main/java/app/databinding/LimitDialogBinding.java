/*
 * Gives typed access to a title, a message and a button text inside a ConstraintLayout root.
 * inflate produces the view tree and hands it to bind. bind finds the three children and builds
 * the binding; if one is absent, it throws a NullPointerException naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** InfoDialog: a title, a message and the confirm button. */
public final class LimitDialogBinding implements ViewBinding {
  /**
   * Field names differ from the layout ids: title comes from R.id.limitTitle and message from
   * R.id.limitMessage.
   */
  @NonNull public final ConstraintLayout root;
  @NonNull public final AppCompatTextView title;
  @NonNull public final AppCompatTextView message;
  @NonNull public final AppCompatTextView btSure;

  public LimitDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView btSure) {
    this.root = root;
    this.title = title;
    this.message = message;
    this.btSure = btSure;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view afterwards only when asked; a null parent
   * with attachToParent true fails in addView.
   */
  @NonNull
  public static LimitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.limit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the labelled block with id still set to the lookup that failed, and the
    // code after the block reports that id. For example, if limitMessage is absent, the title is
    // found first and the message names R.id.limitMessage.
    missingId: {
      id = R.id.limitTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.limitMessage;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.btSure;
      AppCompatTextView btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }
      return new LimitDialogBinding((ConstraintLayout) rootView, title, message, btSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
