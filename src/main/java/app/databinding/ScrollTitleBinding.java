package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a single title text view whose root is a ScrollView rather than a ConstraintLayout.
 */
public final class ScrollTitleBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;
    @NonNull public final AppCompatTextView titleView;


    public ScrollTitleBinding(@NonNull ScrollView scrollRoot, @NonNull AppCompatTextView titleView) {
        this.scrollRoot = scrollRoot;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }
}
