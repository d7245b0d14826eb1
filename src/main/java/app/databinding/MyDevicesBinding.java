/*
 * Holds typed references to an image view, a RecyclerView and a text view inside a
 * ConstraintLayout root. There is no inflate or bind step; the public constructor is the only way
 * to build it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of R.layout.activity_devices; MyDevicesActivity looks the views up itself. */
public final class MyDevicesBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final RecyclerView deviceList;
    @NonNull public final AppCompatTextView summaryView;

    public MyDevicesBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView backButton,
                            @NonNull RecyclerView deviceList, @NonNull AppCompatTextView summaryView) {
        this.root = root;
        this.backButton = backButton;
        this.deviceList = deviceList;
        this.summaryView = summaryView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
