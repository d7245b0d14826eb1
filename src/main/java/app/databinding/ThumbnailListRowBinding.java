/*
 * Binds the thumbnail_list_row layout: a ConstraintLayout root with an image view and a
 * RecyclerView. inflate creates the tree and passes it to bind, which finds both children by ID.
 * The binding is built only if both are present; otherwise bind throws with the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ThumbnailListRowBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;


    public ThumbnailListRowBinding(@NonNull ConstraintLayout root,
                                   @NonNull AppCompatImageView iconView,
                                   @NonNull RecyclerView recyclerList) {
        this.root = root;
        this.iconView = iconView;
        this.recyclerList = recyclerList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull public final AppCompatImageView iconView;

    @NonNull public final RecyclerView recyclerList;

  @NonNull
  public static ThumbnailListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root. The addView below
    // attaches it when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.thumbnail_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The ID is stored before each search, so a null result breaks out with the ID of the missing
    // view; iconView is checked before recyclerList.
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout.
      return new ThumbnailListRowBinding((ConstraintLayout) rootView, iconView, recyclerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
