/*
 * Binds the lottie_detail layout, whose root is a ScrollView holding text views, a Lottie
 * animation view, a LinearLayout, an image view and a nested ConstraintLayout. inflate builds the
 * tree and delegates to bind. bind finds the eleven children by ID one after another and only then
 * constructs the binding, so either every field refers to a view of that tree or an exception
 * names the first missing ID. getRoot returns the ScrollView, not the inner contentRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieDetailBinding implements ViewBinding {
    /**
     * The outer view returned by getRoot; it is the rootView passed to bind, not a looked-up
     * child.
     */
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatTextView subtitleView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final LottieAnimationView animationView;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView statusView;
    @NonNull public final AppCompatTextView detailView;
    /**
     * An inner ConstraintLayout found by R.id.contentRoot under the ScrollView, distinct from
     * scrollRoot.
     */
    @NonNull public final ConstraintLayout contentRoot;
    @NonNull public final AppCompatTextView footerView;


    /**
     * Parameters follow the order in which bind passes them, with scrollRoot first; no argument is
     * checked for null here.
     */
    public LottieDetailBinding(ScrollView scrollRoot, AppCompatTextView labelView,
                               AppCompatTextView subtitleView, AppCompatTextView captionView,
                               AppCompatTextView valueView, LottieAnimationView animationView,
                               LinearLayout linearContainer, AppCompatImageView iconView,
                               AppCompatTextView statusView, AppCompatTextView detailView,
                               ConstraintLayout contentRoot, AppCompatTextView footerView) {

        this.scrollRoot = scrollRoot;
        this.labelView = labelView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.valueView = valueView;
        this.animationView = animationView;
        this.linearContainer = linearContainer;
        this.iconView = iconView;
        this.statusView = statusView;
        this.detailView = detailView;
        this.contentRoot = contentRoot;
        this.footerView = footerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }

  @NonNull
  public static LottieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent,
    // which is what bind expects. Attaching, if asked for, happens in the addView below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.lottie_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // Each lookup stores its ID in id first, so on a null result the break leaves id pointing at
    // the missing view. For example, if animationView is absent, the lookups from linearContainer
    // onward are never made.
    missingId: {
      id = R.id.labelView;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.captionView;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }
      id = R.id.valueView;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.statusView;
      AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.detailView;
      AppCompatTextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      id = R.id.contentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }
      id = R.id.footerView;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ScrollView; any other class makes this cast
      // throw ClassCastException.
      return new LottieDetailBinding((ScrollView) rootView, labelView, subtitleView, captionView, valueView, animationView, linearContainer, iconView, statusView, detailView, contentRoot, footerView);
    }
    // Reached only through a break. getResourceName converts the failing numeric ID back to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
