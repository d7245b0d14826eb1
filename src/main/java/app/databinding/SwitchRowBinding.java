package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pack.deeply.words.view.CustomSwitch;

/**
 * Holds a row with a title, an icon, label and value texts, a CustomSwitch, and left and right
 * RelativeLayout panels.
 */
public final class SwitchRowBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatTextView valueView;
    @NonNull public final CustomSwitch toggleSwitch;
    @NonNull public final RelativeLayout leftPanel, rightPanel;


    /**
     * Panels are interleaved with other views: leftPanel comes fourth and rightPanel seventh. The
     * three AppCompatTextView arguments must stay in title, label, value order.
     */
    public SwitchRowBinding(ConstraintLayout root, AppCompatTextView titleView,
                            AppCompatImageView iconView, RelativeLayout leftPanel,
                            AppCompatTextView labelView, CustomSwitch toggleSwitch,
                            RelativeLayout rightPanel, AppCompatTextView valueView) {

        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.labelView = labelView;
        this.toggleSwitch = toggleSwitch;
        this.rightPanel = rightPanel;
        this.valueView = valueView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
