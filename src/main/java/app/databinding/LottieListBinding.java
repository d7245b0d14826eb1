package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds a scrolling layout with a Lottie animation, an icon, a title, a RecyclerView and three
 * numbered text views.
 */
public final class LottieListBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final LinearLayout contentLayout;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final RecyclerView recyclerList;
    @NonNull public final AppCompatTextView firstView;
    @NonNull public final AppCompatTextView secondView;
    @NonNull public final AppCompatTextView thirdView;
    @NonNull public final LottieAnimationView animationView;


    /**
     * The animation view comes second, ahead of the content layout, unlike the field order.
     * firstView, secondView and thirdView share a type and must be passed in that order.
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
        // The ScrollView is returned as root, so contentLayout sits inside the scrolling area.
        return scrollRoot;
    }
}
