package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a progress layout: a ProgressBar and a message TextView under a ConstraintLayout.
 */
public final class ProgressBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView messageView;

    public ProgressBinding(ConstraintLayout root, ProgressBar progressBar, TextView messageView) {
        this.root = root;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
