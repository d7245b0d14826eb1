package app.ui.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pack.deeply.words.R;

/** Binding of tab_icon: the icon MainActivity puts in each bottom tab. */
public final class TabIconBinding implements ViewBinding {
  @NonNull private final ImageView root;

  private TabIconBinding(@NonNull ImageView root) {
    this.root = root;
  }

  @NonNull
  @Override
  public ImageView getRoot() {
    return root;
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TabIconBinding((ImageView) rootView);
  }
}
