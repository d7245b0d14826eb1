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
 * Holds a scrolling detail layout: ScrollView root, an inner ConstraintLayout (contentRoot), a
 * Lottie animation, an icon, a linear container and seven text views.
 */
public final class LottieDetailBinding implements ViewBinding {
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
    @NonNull public final ConstraintLayout contentRoot;
    @NonNull public final AppCompatTextView footerView;


    /**
     * Seven AppCompatTextView parameters are positional. contentRoot comes second-to-last and
     * footerView last, so any reordering by callers compiles but misbinds views.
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
        // The ScrollView is the root. contentRoot is a nested view, not what getRoot reports.
        return scrollRoot;
    }
}
