package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a layout with three ConstraintLayout sections and four icons under a ConstraintLayout
 * root.
 */
public final class IconGridBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;

    @NonNull public final ConstraintLayout leftRoot, middleRoot, rightRoot;
    @NonNull public final AppCompatImageView leftIcon, rightIcon, middleIcon, endIcon;


    /**
     * The icon order is leftIcon, rightIcon, middleIcon, endIcon. rightIcon is passed alongside
     * leftRoot, not rightRoot, and endIcon follows rightRoot, so names do not reveal the position.
     */
    public IconGridBinding(ConstraintLayout root, ConstraintLayout leftRoot,
                           AppCompatImageView leftIcon, AppCompatImageView rightIcon,
                           ConstraintLayout middleRoot, AppCompatImageView middleIcon,
                           ConstraintLayout rightRoot, AppCompatImageView endIcon) {

        this.root = root;
        this.leftRoot = leftRoot;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.middleRoot = middleRoot;
        this.middleIcon = middleIcon;
        this.rightRoot = rightRoot;
        this.endIcon = endIcon;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
