/*
 * Binds the header_card layout: a ConstraintLayout root holding one image view and five text
 * views. inflate builds the view tree and passes it to bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up every child by ID and constructs the binding only once all six
 * are found, so each field points at a view of that one tree.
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

public final class HeaderCardBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView footerView;
    @NonNull public final AppCompatTextView badgeView;



    /**
     * Stores the views as given, with no null checks; the fields can only be non-null because bind
     * calls this after every lookup has succeeded.
     */
    public HeaderCardBinding(ConstraintLayout root, AppCompatImageView imageView,
                             AppCompatTextView labelView, AppCompatTextView valueView,
                             AppCompatTextView captionView, AppCompatTextView footerView,
                             AppCompatTextView badgeView) {

        this.root = root;
        this.imageView = imageView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching happens
    // in the addView below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.header_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // Each step writes its ID to id before the lookup, so a null result breaks out with id naming
    // that view. The first missing view in this order is the one reported: with labelView and
    // badgeView both absent, the message names labelView.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.labelView;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }
      id = R.id.valueView;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }
      id = R.id.captionView;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }
      id = R.id.footerView;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = R.id.badgeView;
      AppCompatTextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new HeaderCardBinding((ConstraintLayout) rootView, imageView, labelView, valueView, captionView, footerView, badgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
