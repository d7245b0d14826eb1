package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a settings layout with two linear rows, three RelativeLayout panels, an icon, four text
 * views and a divider.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final LinearLayoutCompat leftRow, rightRow;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final RelativeLayout topPanel, bottomPanel, actionPanel;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final View dividerView;


    /**
     * Same-typed parameters are spread across the list: four text views, three panels and two
     * rows. Positional mistakes compile, so follow this order exactly; actionPanel comes last even
     * though its field is declared with the other panels.
     */
    public SettingsBinding(ConstraintLayout root, AppCompatTextView titleView,
                           LinearLayoutCompat leftRow, LinearLayoutCompat rightRow,
                           AppCompatImageView iconView, RelativeLayout topPanel,
                           RelativeLayout bottomPanel, AppCompatTextView labelView,
                           AppCompatTextView valueView, AppCompatTextView captionView,
                           View dividerView, RelativeLayout actionPanel) {

        this.root = root;
        this.titleView = titleView;
        this.leftRow = leftRow;
        this.rightRow = rightRow;
        this.iconView = iconView;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.labelView = labelView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.dividerView = dividerView;
        this.actionPanel = actionPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
