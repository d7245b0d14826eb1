package images;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** One score tile of the rating row (OptionAdapter kind 1, layout R.layout.rating_tile): the tile is the root. */
public final class ImageItemBinding implements ViewBinding {
  @NonNull public final AppCompatImageView root;

  /** The trailing int is the generated binding's variant tag (7 for this tile). */
  public ImageItemBinding(@NonNull AppCompatImageView root, int variant) {
    this.root = root;
  }

  @NonNull
  @Override
  public AppCompatImageView getRoot() {
    // The return type is narrowed to AppCompatImageView, so callers can set the tile's image
    // without a cast.
    return root;
  }
}
