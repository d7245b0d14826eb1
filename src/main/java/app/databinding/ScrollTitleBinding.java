/*
 * Binds the scroll_title layout: a ScrollView root holding one text view. inflate builds the tree
 * and passes it to bind, which looks the text view up by R.id.titleView and throws, naming that
 * ID, if it is absent.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ScrollTitleBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;
    @NonNull public final AppCompatTextView titleView;


    public ScrollTitleBinding(@NonNull ScrollView scrollRoot, @NonNull AppCompatTextView titleView) {
        this.scrollRoot = scrollRoot;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }

  @NonNull
  public static ScrollTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView below; the parent passed to
    // inflate only supplies layout params.
    View root = inflater.inflate(R.layout.scroll_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    missingId: {
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView, or this cast throws ClassCastException.
      return new ScrollTitleBinding((ScrollView) rootView, titleView);
    }
    // Reached only when the lookup has failed, so the message always names titleView's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
