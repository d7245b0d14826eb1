/*
 * Binds the tabs_pager layout: a ConstraintLayout root holding an image view, a text view, a
 * TabIndicatorView, a TabLayout and a ViewPager2. inflate creates the tree and passes it to bind,
 * which finds the five children by ID in order. The binding is constructed only once all are
 * found; otherwise bind throws with the first missing ID.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pack.deeply.words.view.TabIndicatorView;

public final class TabsPagerBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    /**
     * Must be a TabIndicatorView in the layout under R.id.indicatorView, or its typed lookup in
     * bind throws ClassCastException.
     */
    @NonNull public final TabIndicatorView indicatorView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 pager;

    /**
     * The parameters follow bind's lookup order, with iconView first, not the field declaration
     * order.
     */
    public TabsPagerBinding(ConstraintLayout root, AppCompatImageView iconView,
                            AppCompatTextView titleView, TabIndicatorView indicatorView,
                            TabLayout tabLayout, ViewPager2 pager) {

        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.indicatorView = indicatorView;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by the addView below, which fails
    // on a null parent.
    View root = inflater.inflate(R.layout.tabs_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The first null lookup breaks out with its ID still in id. For example, a missing
    // indicatorView means tabLayout and pager are never searched.
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.indicatorView;
      TabIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new TabsPagerBinding((ConstraintLayout) rootView, iconView, titleView, indicatorView, tabLayout, pager);
    }
    // getResourceName turns the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
