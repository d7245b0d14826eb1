package app.productlist

import databinding.PairItemBinding
import recycler.ItemHolder

/**
 * Holder for one picture of the gallery.
 */
class PhotoHolder(itemViewBinding: PairItemBinding) : ItemHolder(itemViewBinding.root) {
    /**
     * Exposes the image and delete views to the adapter.
     */
    val binding: PairItemBinding = itemViewBinding
}
