package gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The "+" tile of the feedback gallery (GalleryAdapter, layout R.layout.gallery_add). */
public final class AddItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;

  /** The trailing int is the generated binding's variant tag (7 for this tile). */
  public AddItemBinding(@NonNull ConstraintLayout root, int variant) {
    // The tile has no child views to bind; the whole root is the tile. The variant tag is not
    // stored.
    this.root = root;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
