/*
 * Binds the tab_frame layout: a ConstraintLayout root holding a TabLayout and a FrameLayout.
 * inflate builds the tree and calls bind, which looks both children up by ID. It constructs the
 * binding only if both exist, and otherwise throws with the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class TabFrameBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;
    @NonNull public final TabLayout tabLayout;
    /**
     * The FrameLayout found under R.id.container_fragment.
     */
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

  @NonNull
  public static TabFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent for addView; the parent passed to inflate
    // only supplies layout params.
    View root = inflater.inflate(R.layout.tab_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // tabLayout is searched first, so if both are missing the message names R.id.tabLayout.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.container_fragment;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new TabFrameBinding((ConstraintLayout) rootView, tabLayout, contentFrame);
    }
    // getResourceName maps the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
