/*
 * Binds the scroll_form layout: a ScrollView root holding a LinearLayoutCompat, two image views,
 * two EditTexts, two text views and two RecyclerViews. inflate creates the tree and hands it to
 * bind. bind searches for the nine children by ID in order and constructs the binding only when
 * all are found, otherwise throwing with the first missing ID. getRoot returns the ScrollView,
 * while formLayout gives the inner linear layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final LinearLayoutCompat formLayout;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatImageView imageView;
    /**
     * The two text inputs, found under R.id.firstEdit and R.id.secondEdit.
     */
    @NonNull public final EditText firstEdit;
    @NonNull public final EditText secondEdit;
    @NonNull public final AppCompatTextView hintView;
    @NonNull public final AppCompatTextView actionView;
    /**
     * Both list fields are RecyclerViews: recyclerList under R.id.recyclerList and listView under
     * R.id.listView.
     */
    @NonNull public final RecyclerView recyclerList;
    @NonNull public final RecyclerView listView;

    /**
     * The parameter order follows bind's lookup order, starting with recyclerList, not the field
     * declaration order; nothing here checks for null.
     */
    public ScrollFormBinding(ScrollView scrollRoot, RecyclerView recyclerList, AppCompatImageView imageView,
                             EditText firstEdit, EditText secondEdit, AppCompatImageView iconView,
                             LinearLayoutCompat formLayout, AppCompatTextView hintView,
                             AppCompatTextView actionView, RecyclerView listView) {

        this.scrollRoot = scrollRoot;
        this.recyclerList = recyclerList;
        this.imageView = imageView;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.iconView = iconView;
        this.formLayout = formLayout;
        this.hintView = hintView;
        this.actionView = actionView;
        this.listView = listView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollRoot;
    }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller receives an unattached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the layout params. Attaching happens in the addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // id is updated before each search so that, on a null result, the break carries that view's
    // ID. For example, a missing firstEdit leaves id at R.id.firstEdit and skips the six lookups
    // after it.
    missingId: {
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.firstEdit;
      EditText firstEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstEdit == null) {
        break missingId;
      }
      id = R.id.secondEdit;
      EditText secondEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondEdit == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.formLayout;
      LinearLayoutCompat formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }
      id = R.id.hintView;
      AppCompatTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      id = R.id.actionView;
      AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ScrollView, else ClassCastException is
      // thrown.
      return new ScrollFormBinding((ScrollView) rootView, recyclerList, imageView, firstEdit, secondEdit, iconView, formLayout, hintView, actionView, listView);
    }
    // getResourceName turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
