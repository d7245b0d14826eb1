/*
 * Binds the lottie_scroll layout: a ScrollView root holding text views, a Lottie animation view, a
 * LinearLayout, an image view, a nested ConstraintLayout and a plain divider view. inflate builds
 * the tree and passes it to bind. bind searches for the eleven children by ID in a fixed order and
 * constructs the binding only when every one is found; otherwise it throws, naming the first
 * missing ID. Callers reach the outer ScrollView through getRoot and the inner ConstraintLayout
 * through layoutRoot.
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

public final class LottieScrollBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView subtitleView;
    @NonNull public final AppCompatTextView captionView;
    /**
     * A ConstraintLayout nested under the ScrollView, found by R.id.layoutRoot; it is not what
     * getRoot returns.
     */
    @NonNull public final ConstraintLayout layoutRoot;
    @NonNull public final LottieAnimationView animationView;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView statusView;
    /**
     * Typed only as View, so any view class in the layout under R.id.dividerView satisfies the
     * lookup.
     */
    @NonNull public final View dividerView;
    @NonNull public final AppCompatTextView footerView;


    /**
     * The parameter order, with layoutRoot and footerView near the end and dividerView last,
     * differs from the field order; bind passes its arguments in this order.
     */
    public LottieScrollBinding(ScrollView scrollRoot, AppCompatTextView titleView,
                               AppCompatTextView subtitleView, AppCompatTextView captionView,
                               LottieAnimationView animationView, LinearLayout linearContainer,
                               AppCompatImageView iconView, AppCompatTextView valueView,
                               AppCompatTextView statusView, ConstraintLayout layoutRoot,
                               AppCompatTextView footerView, View dividerView) {

        this.scrollRoot = scrollRoot;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.animationView = animationView;
        this.linearContainer = linearContainer;
        this.iconView = iconView;
        this.valueView = valueView;
        this.statusView = statusView;
        this.layoutRoot = layoutRoot;
        this.footerView = footerView;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }

  @NonNull
  public static LottieScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false makes the inflater return the layout's root, with
    // layout params built for parent. The explicit addView then attaches it, and throws if parent
    // is null.
    View root = inflater.inflate(R.layout.lottie_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieScrollBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // Lookups stop at the first null: its ID stays in id and the break skips the return. For
    // example, a missing statusView means layoutRoot, footerView and dividerView are never
    // searched.
    missingId: {
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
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
      id = R.id.valueView;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }
      id = R.id.statusView;
      AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.layoutRoot;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }
      id = R.id.footerView;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView, else ClassCastException; a wrong class for a
      // typed child fails the same way at its assignment above.
      return new LottieScrollBinding((ScrollView) rootView, titleView, subtitleView, captionView, animationView, linearContainer, iconView, valueView, statusView, layoutRoot, footerView, dividerView);
    }
    // getResourceName maps the numeric ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
