/*
 * Binds the scroll_card layout: a ScrollView root holding a LinearLayoutCompat, an image view and
 * two text views. inflate builds the tree and passes it to bind, which finds the four children by
 * ID and returns a binding only if all are found. getRoot hands back the ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ScrollCardBinding implements ViewBinding {

    @NonNull public final ScrollView scrollRoot;
    /**
     * Found under R.id.linearContainer beneath the ScrollView; it is a child view, separate from
     * scrollRoot.
     */
    @NonNull public final LinearLayoutCompat linearContainer;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView subtitleView;

    /**
     * bind passes only views it has found, but direct callers get no null check here.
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

  @NonNull
  public static ScrollCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params for parent without attaching.
    // The addView below does the attaching, and throws if parent is null.
    View root = inflater.inflate(R.layout.scroll_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The first lookup to return null leaves its ID in id and breaks to the throw. For example, a
    // missing titleView means subtitleView is never searched.
    missingId: {
      id = R.id.linearContainer;
      LinearLayoutCompat linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The layout's root element must be a ScrollView for this cast to succeed.
      return new ScrollCardBinding((ScrollView) rootView, linearContainer, imageView, titleView, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
