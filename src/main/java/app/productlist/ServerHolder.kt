/*
 * Keeps a server row's binding so GalleryAdapter can set its icons and name.
 */
package app.productlist

import databinding.PlaceholderItemBinding
import recycler.ItemHolder

/**
 * Holder for one server row.
 */
class ServerHolder(itemViewBinding: PlaceholderItemBinding) : ItemHolder(itemViewBinding.root) {
    val binding: PlaceholderItemBinding = itemViewBinding
}
