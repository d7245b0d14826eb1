package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds a scrolling layout that nests a ConstraintLayout (layoutRoot) inside the ScrollView root,
 * with a Lottie animation, an icon, six text views and a divider.
 */
public final class LottieScrollBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView subtitleView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final ConstraintLayout layoutRoot;
    @NonNull public final LottieAnimationView animationView;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView statusView;
    @NonNull public final View dividerView;
    @NonNull public final AppCompatTextView footerView;


    /**
     * Parameter order differs from field order. layoutRoot comes tenth, and dividerView comes
     * after footerView. The six AppCompatTextView arguments are interchangeable to the compiler,
     * so order mistakes go unnoticed.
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
        // getRoot returns the outer ScrollView, not layoutRoot, even though layoutRoot is also a
        // ConstraintLayout.
        return scrollRoot;
    }
}
