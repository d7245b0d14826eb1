package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an icon and a RecyclerView under a ConstraintLayout root.
 */
public final class RecyclerIconBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    @NonNull public final AppCompatImageView iconView;

    @NonNull public final RecyclerView recyclerList;

    /**
     * Arguments are all of distinct types, so a misordered call fails to compile rather than
     * misbinding views.
     */
    public RecyclerIconBinding(ConstraintLayout root, AppCompatImageView iconView,
                               RecyclerView recyclerList) {

        this.root = root;
        this.iconView = iconView;
        this.recyclerList = recyclerList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
