package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a profile-style layout: one image, nine text views and a RecyclerView under a
 * ConstraintLayout.
 */
public final class ProfileBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final AppCompatTextView label;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView infoView;
    @NonNull public final AppCompatTextView statusView;
    @NonNull public final AppCompatTextView footerView;
    @NonNull public final AppCompatTextView detailView;
    @NonNull public final AppCompatTextView actionView;
    @NonNull public final AppCompatTextView hintView;
    @NonNull public final RecyclerView recyclerList;


    /**
     * Arguments are positional and mostly the same type. Swapping two AppCompatTextView arguments
     * compiles silently but binds the wrong views, so callers must keep this exact order.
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
}
