package app.productlist

import gallery.AddItemBinding
import recycler.ItemHolder

/**
 * Holder for the "+" tile of the gallery.
 */
class AddItemHolder(itemViewBinding: AddItemBinding) : ItemHolder(itemViewBinding.root) {
    /**
     * Exposes the inflated views to the adapter.
     */
    val binding: AddItemBinding = itemViewBinding
}
