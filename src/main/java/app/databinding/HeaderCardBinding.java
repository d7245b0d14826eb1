package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a header card layout with one image and five text views under a ConstraintLayout.
 */
public final class HeaderCardBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView footerView;
    @NonNull public final AppCompatTextView badgeView;



    /**
     * The five AppCompatTextView arguments are matched by position only. Callers must pass label,
     * value, caption, footer, badge in this order.
     */
    public HeaderCardBinding(ConstraintLayout root, AppCompatImageView imageView,
                             AppCompatTextView labelView, AppCompatTextView valueView,
                             AppCompatTextView captionView, AppCompatTextView footerView,
                             AppCompatTextView badgeView) {

        this.root = root;
        this.imageView = imageView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
