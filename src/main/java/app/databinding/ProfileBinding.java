/*
 * Binds the profile layout: a ConstraintLayout root with an image view, a RecyclerView and nine
 * text views. inflate creates the tree and hands it to bind, which looks up the eleven children by
 * ID and builds the binding only once all are found. The fields then point into that single tree,
 * and getRoot returns its ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProfileBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView imageView;
    /**
     * Named label, without the View suffix used by the other text fields, and found under
     * R.id.label.
     */
    @NonNull public final AppCompatTextView label;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView infoView;
    @NonNull public final AppCompatTextView statusView;
    @NonNull public final AppCompatTextView footerView;
    @NonNull public final AppCompatTextView detailView;
    @NonNull public final AppCompatTextView actionView;
    @NonNull public final AppCompatTextView hintView;
    /**
     * The only list widget in this layout; bind requires it under R.id.recyclerList.
     */
    @NonNull public final RecyclerView recyclerList;


    /**
     * Takes the root first, then the children in the order bind finds them, which is not the field
     * declaration order; no argument is checked for null.
     */
    public ProfileBinding(ConstraintLayout root, AppCompatTextView label,
                          AppCompatTextView valueView, AppCompatTextView captionView,
                          AppCompatImageView imageView, RecyclerView recyclerList,
                          AppCompatTextView infoView, AppCompatTextView statusView,
                          AppCompatTextView footerView, AppCompatTextView detailView,
                          AppCompatTextView actionView, AppCompatTextView hintView) {

        this.root = root;
        this.label = label;
        this.valueView = valueView;
        this.captionView = captionView;
        this.imageView = imageView;
        this.recyclerList = recyclerList;
        this.infoView = infoView;
        this.statusView = statusView;
        this.footerView = footerView;
        this.detailView = detailView;
        this.actionView = actionView;
        this.hintView = hintView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated unattached and without container layout params, for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only so the inflater can create fitting layout params. Attaching is left
    // to the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // Every step assigns id before searching, so the break after a null result carries the ID of
    // the first missing view. For example, if imageView is absent, recyclerList and the six text
    // views after it are never searched.
    missingId: {
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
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
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }
      id = R.id.infoView;
      AppCompatTextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      id = R.id.statusView;
      AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.footerView;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = R.id.detailView;
      AppCompatTextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      id = R.id.actionView;
      AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      id = R.id.hintView;
      AppCompatTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded. The cast requires the layout's root
      // to be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new ProfileBinding((ConstraintLayout) rootView, label, valueView, captionView, imageView, recyclerList, infoView, statusView, footerView, detailView, actionView, hintView);
    }
    // getResourceName translates the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
