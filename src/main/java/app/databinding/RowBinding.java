package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * One option row of OptionListAdapter (its header-style layout when variant is 1, the plain option
 * layout when 0): the option text and its selection icon.
 */
public final class RowBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat root;
  @NonNull public final AppCompatTextView textView;
  @NonNull public final AppCompatImageView iconView;
  /**
   * Which layout the row was built from: 1 for header-style, 0 for the plain option. The
   * constructor takes any int without checking it.
   */
  public final int variant;

  /**
   * There is no inflate or bind here; the caller passes in views it has already found.
   */
  public RowBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView textView,
      @NonNull AppCompatImageView iconView, int variant) {
    this.root = root;
    this.textView = textView;
    this.iconView = iconView;
    this.variant = variant;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
