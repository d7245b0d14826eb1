package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** A picked picture of the feedback gallery (GalleryAdapter, layout R.layout.gallery_photo): the picture and its delete button. */
public final class PairItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final ImageFilterView image;
  @NonNull public final AppCompatImageView imageDelete;

  /** The trailing int is the generated binding's variant tag (12 for this row). */
  public PairItemBinding(@NonNull ConstraintLayout root, @NonNull ImageFilterView image,
      @NonNull AppCompatImageView imageDelete, int variant) {
    // Both views sit inside root. The variant tag is not kept, and a holder rebinds the picture
    // and the delete tap for each position.
    this.root = root;
    this.image = image;
    this.imageDelete = imageDelete;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
