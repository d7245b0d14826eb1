package app.feature;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pack.deeply.words.view.RippleScaleTextView;

/** Binding of a rules row (layout R.layout.rules_item): add button, remove text, icon and name. */
public final class WebViewFeatureBinding implements ViewBinding {
    /**
     * All five views are final and set once in the constructor, so a holder can keep this binding
     * for the row's whole life.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageButton addButton;
    @NonNull public final RippleScaleTextView removeView;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView nameView;

    /** The trailing int is the generated binding's variant tag; the rules row is variant 3. */
    public WebViewFeatureBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageButton addButton,
                                 @NonNull RippleScaleTextView removeView, @NonNull AppCompatImageView iconView,
                                 @NonNull AppCompatTextView nameView, int variant) {
        // The variant tag is not stored. Any value builds the same binding.
        this.root = root;
        this.addButton = addButton;
        this.removeView = removeView;
        this.iconView = iconView;
        this.nameView = nameView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The ConstraintLayout is the row's itemView. The button, texts and icon are views inside
        // it.
        return root;
    }
}
