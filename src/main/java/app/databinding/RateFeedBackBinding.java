/*
 * Holds the views of the rate_feed_back layout, whose root is a ConstraintLayout, found once so
 * screen code reads them as fields. Both inflate overloads end in bind, which looks up the four
 * required children and either builds the binding or throws naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** The "rate the connection" screen: the reason list, back and submit buttons, and the feedback area. */
public final class RateFeedBackBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final RecyclerView recyclerList;
  @NonNull public final AppCompatImageView backButton;
  @NonNull public final AppCompatTextView submitButton;
  /**
   * Typed as plain View, so any widget with this id satisfies bind; callers needing a specific
   * type must cast.
   */
  @NonNull public final View feedbackLayout;

  public RateFeedBackBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerList,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView submitButton, @NonNull View feedbackLayout) {
    this.root = root;
    this.recyclerList = recyclerList;
    this.backButton = backButton;
    this.submitButton = submitButton;
    this.feedbackLayout = feedbackLayout;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RateFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateFeedBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent only for LayoutParams and not attached here; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rate_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the single throw after it names the right view; only the success path returns
    // from inside. The label shares its name with the String below, which Java allows because
    // labels have their own namespace.
    missingId: {
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.submitButton;
      AppCompatTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      id = R.id.feedbackLayout;
      View feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }
      return new RateFeedBackBinding((ConstraintLayout) rootView, recyclerList, backButton, submitButton,
          feedbackLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
