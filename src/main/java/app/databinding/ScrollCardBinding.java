package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a scrolling card layout: a ScrollView root wrapping a linear container with one image, a
 * title and a subtitle.
 */
public final class ScrollCardBinding implements ViewBinding {

    @NonNull public final ScrollView scrollRoot;
    @NonNull public final LinearLayoutCompat linearContainer;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView subtitleView;

    /**
     * Title and subtitle share a type, so their positions must not be exchanged by callers.
     */
    public ScrollCardBinding(ScrollView scrollRoot, LinearLayoutCompat linearContainer,
                             AppCompatImageView imageView, AppCompatTextView titleView,
                             AppCompatTextView subtitleView) {

        this.scrollRoot = scrollRoot;
        this.linearContainer = linearContainer;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }
}
