package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A selectable row: its selection mark, its text (detailView) and a badge. Variant 5 is a server row
 * (GalleryAdapter, layout R.layout.gallery_server_row); the six-view form is OptionAdapter's option row (R.layout.option_detail_row).
 */
public final class PlaceholderItemBinding implements ViewBinding {
  /**
   * root is typed View because the server row's root is a LinearLayoutCompat and the option row's
   * root is a ConstraintLayout.
   */
  @NonNull public final View root;
  @NonNull public final AppCompatImageView selectionView;
  /**
   * badgeView is typed View because the badge is an image in the server row and a text in the
   * option row.
   */
  @NonNull public final View badgeView;
  @NonNull public final AppCompatTextView detailView;

  public PlaceholderItemBinding(int variant, @NonNull LinearLayoutCompat root, @NonNull AppCompatImageView selectionView,
      @NonNull AppCompatImageView badgeView, @NonNull AppCompatTextView detailView) {
    this.root = root;
    this.selectionView = selectionView;
    this.badgeView = badgeView;
    this.detailView = detailView;
  }

  /**
   * subtitleView is not kept. Only this form sets titleView, so the server row leaves it null and
   * callers must check for that.
   */
  public PlaceholderItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView badgeView,
      @NonNull AppCompatImageView selectionView, @NonNull AppCompatTextView detailView) {
    this.root = root;
    this.selectionView = selectionView;
    this.badgeView = badgeView;
    this.detailView = detailView;
    this.titleView = titleView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  /** The six-view row's title (a device row's name); null in the five-view form. */
  public AppCompatTextView titleView;
}
