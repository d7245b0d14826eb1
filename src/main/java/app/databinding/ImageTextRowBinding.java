/*
 * Binds the image_text_row layout: a ConstraintLayout root with a title text view, a divider view,
 * a subtitle text view and an icon image view. Two constructors take the same views in different
 * parameter orders and record which one ran in layoutVariant. bind, which inflate also goes
 * through, always calls the first constructor, so bound instances have layoutVariant 0.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
    // Records which of the two constructors built this binding
    public final int layoutVariant;

    @NonNull
    @Override
    public View getRoot() {
        // Both branches return root, so the result is the same whichever constructor ran.
        switch (layoutVariant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    public ImageTextRowBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatTextView titleView,
            @NonNull View divider,
            @NonNull AppCompatTextView subtitleView,
            @NonNull AppCompatImageView iconView) {
        // This constructor sets 0; its order (title, divider, subtitle, icon) is the one bind
        // uses.
        layoutVariant = 0;
        this.root = root;
        this.titleView = titleView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
    }

    @NonNull
    public final ConstraintLayout root;

    public final AppCompatTextView titleView;

    public final View divider;

    public final AppCompatTextView subtitleView;

    public final AppCompatImageView iconView;

    public ImageTextRowBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitleView,
            @NonNull View divider) {
        // This constructor sets 1. bind does not use this order (icon, title, subtitle, divider),
        // so only callers that construct the binding directly get variant 1.
        layoutVariant = 1;
        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it. Passing the
    // parent to inflate with attachToRoot false only lets the inflater build matching layout
    // params.
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The first null lookup in this order breaks out with id set to that view's ID, so that view
    // is the one named in the exception.
    missingId: {
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      return new ImageTextRowBinding((ConstraintLayout) rootView, titleView, divider, subtitleView, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
