package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an icon and a RecyclerView under a ConstraintLayout. It has the same shape and constructor
 * as ThumbnailListBinding.
 */
public final class ThumbnailListRowBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;


    /**
     * Fields are declared after getRoot but are final, so this constructor is their only
     * assignment.
     */
    public ThumbnailListRowBinding(@NonNull ConstraintLayout root,
                                   @NonNull AppCompatImageView iconView,
                                   @NonNull RecyclerView recyclerList) {
        this.root = root;
        this.iconView = iconView;
        this.recyclerList = recyclerList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull public final AppCompatImageView iconView;

    @NonNull public final RecyclerView recyclerList;
}
