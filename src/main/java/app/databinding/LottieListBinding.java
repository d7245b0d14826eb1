/*
 * Binds the activity_premium layout: a ScrollView root holding a Lottie animation view, a
 * LinearLayout, an image view, a RecyclerView and four text views. inflate creates the tree and
 * calls bind, which fetches the eight children by ID in order and constructs the binding only
 * after all are found. Several fields are filled from IDs with different names, so the lookup list
 * in bind, not the field names, shows which layout element each field holds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieListBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final LinearLayout contentLayout;
    @NonNull public final AppCompatImageView iconView;
    /**
     * Holds the text view found under R.id.showView.
     */
    @NonNull public final AppCompatTextView titleView;
    /**
     * Holds the RecyclerView found under R.id.titleView.
     */
    @NonNull public final RecyclerView recyclerList;
    /**
     * firstView, secondView and thirdView are found under R.id.vipContainerLayout, R.id.vipTitle
     * and R.id.vipViewLayout respectively. Each of those elements must be a text view in the
     * layout, or its lookup throws ClassCastException.
     */
    @NonNull public final AppCompatTextView firstView;
    @NonNull public final AppCompatTextView secondView;
    @NonNull public final AppCompatTextView thirdView;
    @NonNull public final LottieAnimationView animationView;


    /**
     * The parameter order, with animationView before contentLayout, differs from the field order
     * and matches the call in bind.
     */
    public LottieListBinding(ScrollView scrollRoot, LottieAnimationView animationView,
                             LinearLayout contentLayout, AppCompatImageView iconView,
                             AppCompatTextView titleView, RecyclerView recyclerList,
                             AppCompatTextView firstView, AppCompatTextView secondView,
                             AppCompatTextView thirdView) {

        this.scrollRoot = scrollRoot;
        this.animationView = animationView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.recyclerList = recyclerList;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }

  @NonNull
  public static LottieListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieListBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The first null lookup breaks out with id still set to its ID, and that ID is what the
    // exception below reports.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.showView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.titleView;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }
      id = R.id.vipContainerLayout;
      AppCompatTextView firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }
      id = R.id.vipTitle;
      AppCompatTextView secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }
      id = R.id.vipViewLayout;
      AppCompatTextView thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      // The layout's root element must be a ScrollView, or this cast throws ClassCastException.
      return new LottieListBinding((ScrollView) rootView, animationView, contentLayout, iconView, titleView, recyclerList, firstView, secondView, thirdView);
    }
    // getResourceName turns the failing ID into its resource name; for example, it names vipTitle
    // if that lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
