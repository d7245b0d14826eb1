package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pack.deeply.words.view.TabIndicatorView;

/**
 * Holds the views of a layout with a title, icon, custom tab indicator, TabLayout and ViewPager2.
 */
public final class TabsPagerBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final TabIndicatorView indicatorView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 pager;

    /**
     * Parameter order (icon before title before indicator) differs from field order, so positional
     * callers must follow this signature.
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
}
