/*
 * Gives typed access to a plain View and a RecyclerView inside a FrameLayout root. inflate
 * produces the view tree and passes it to bind. bind looks up touchArea, then recyclerView, and
 * builds the binding only when both exist; otherwise it throws a NullPointerException naming the
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** The rating dialog: a touch area that closes it and the row of score tiles. */
public final class ListDialogBinding implements ViewBinding {
  @NonNull public final FrameLayout root;
  /**
   * Typed as View, so any view class carrying the id touchArea is accepted.
   */
  @NonNull public final View touchArea;
  @NonNull public final RecyclerView recyclerView;

  public ListDialogBinding(@NonNull FrameLayout root, @NonNull View touchArea, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.touchArea = touchArea;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so the inflated root is returned and parent gives only layout params.
   * Attaching needs a non-null parent.
   */
  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break exits the labelled block with id set to the failed lookup, which the throw after the
    // block reports. The FrameLayout cast runs only when both lookups succeed.
    missingId: {
      id = R.id.touchArea;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new ListDialogBinding((FrameLayout) rootView, touchArea, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
