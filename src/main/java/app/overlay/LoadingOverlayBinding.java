/*
 * Inflates the loading overlay layout or wraps an existing view as its binding. Unlike bindings
 * with child views, bind looks up no ids and only casts the root.
 */
package app.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pack.deeply.words.R;

/** The full-screen wait overlay of StatusObserver: a root holding a progress spinner. */
public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull public final FrameLayout root;

  public LoadingOverlayBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; the view is added to parent
    // by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout fails this cast with a ClassCastException.
    return new LoadingOverlayBinding((FrameLayout) rootView);
  }
}
