package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** Binding of a language row (layout R.layout.language_item): a divider, the language name and its check mark. */
public final class HeaderItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final View divider;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatImageView checkView;

    /** The leading int is the generated binding's variant tag; the language row is variant 5. */
    public HeaderItemBinding(int variant, @NonNull RelativeLayout root, @NonNull View divider,
                             @NonNull AppCompatTextView labelView, @NonNull AppCompatImageView checkView) {
        // Here the variant tag comes first, while the other row bindings take it last. It is not
        // stored.
        this.root = root;
        this.divider = divider;
        this.labelView = labelView;
        this.checkView = checkView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The RelativeLayout is the row's itemView. The divider, label and check mark are its
        // children.
        return root;
    }
}
