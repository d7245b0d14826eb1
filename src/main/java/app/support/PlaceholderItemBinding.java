package app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** The add-website bottom sheet (PremiumPanelView): close bar, address field and add button. */
public final class PlaceholderItemBinding implements ViewBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final LinearLayout actionBar;
  @NonNull public final AppCompatEditText input;
  @NonNull public final AppCompatTextView btnAdd;

  public PlaceholderItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout actionBar,
      @NonNull AppCompatEditText input, @NonNull AppCompatTextView btnAdd) {
    this.root = root;
    this.actionBar = actionBar;
    this.input = input;
    this.btnAdd = btnAdd;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.websiteActionBar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      id = R.id.websiteInput;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = R.id.websiteAdd;
      AppCompatTextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }
      return new PlaceholderItemBinding((LinearLayout) rootView, actionBar, input, btnAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
