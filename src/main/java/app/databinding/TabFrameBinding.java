package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds a layout with a TabLayout above a FrameLayout that receives the content for the selected
 * tab.
 */
public final class TabFrameBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final FrameLayout contentFrame;

    public TabFrameBinding(ConstraintLayout root, TabLayout tabLayout, FrameLayout contentFrame) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.contentFrame = contentFrame;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
