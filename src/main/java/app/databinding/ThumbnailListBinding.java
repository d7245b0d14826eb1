package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an icon and a RecyclerView under a ConstraintLayout. It has the same shape and constructor
 * as ThumbnailListRowBinding.
 */
public final class ThumbnailListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;


    /**
     * The final fields declared below are assigned only here.
     */
    public ThumbnailListBinding(@NonNull ConstraintLayout root,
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
