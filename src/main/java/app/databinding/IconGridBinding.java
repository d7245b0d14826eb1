/*
 * Binds the icon_grid layout: a ConstraintLayout root, three nested ConstraintLayouts and four
 * image views. inflate creates the tree from the layout and passes it to bind. bind finds each
 * child by ID in a fixed order and builds the binding only when all seven are present; otherwise
 * it throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;

public final class IconGridBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    /**
     * Containers found under R.id.leftRoot, R.id.middleRoot and R.id.rightRoot; they are separate
     * from root, which is what getRoot returns.
     */
    @NonNull public final ConstraintLayout leftRoot, middleRoot, rightRoot;
    @NonNull public final AppCompatImageView leftIcon, rightIcon, middleIcon, endIcon;


    /**
     * The parameter order differs from the field order. bind passes its arguments in this
     * constructor's order, so any reordering here must be matched there.
     */
    public IconGridBinding(ConstraintLayout root, ConstraintLayout leftRoot,
                           AppCompatImageView leftIcon, AppCompatImageView rightIcon,
                           ConstraintLayout middleRoot, AppCompatImageView middleIcon,
                           ConstraintLayout rightRoot, AppCompatImageView endIcon) {

        this.root = root;
        this.leftRoot = leftRoot;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.middleRoot = middleRoot;
        this.middleIcon = middleIcon;
        this.rightRoot = rightRoot;
        this.endIcon = endIcon;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static IconGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no container-specific layout params
    // until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // If any lookup returns null, the break skips the return and falls through to the throw below,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.leftRoot;
      ConstraintLayout leftRoot = ViewBindings.findChildViewById(rootView, id);
      if (leftRoot == null) {
        break missingId;
      }
      id = R.id.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }
      id = R.id.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }
      id = R.id.middleRoot;
      ConstraintLayout middleRoot = ViewBindings.findChildViewById(rootView, id);
      if (middleRoot == null) {
        break missingId;
      }
      id = R.id.middleIcon;
      AppCompatImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
      if (middleIcon == null) {
        break missingId;
      }
      id = R.id.rightRoot;
      ConstraintLayout rightRoot = ViewBindings.findChildViewById(rootView, id);
      if (rightRoot == null) {
        break missingId;
      }
      id = R.id.endIcon;
      AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // The root cast, and each typed lookup above, throw ClassCastException if the layout
      // declares a different view class for that element.
      return new IconGridBinding((ConstraintLayout) rootView, leftRoot, leftIcon, rightIcon, middleRoot, middleIcon, rightRoot, endIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
