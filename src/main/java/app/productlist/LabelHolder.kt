package app.productlist

import databinding.HeaderItemBinding
import recycler.ItemHolder

/**
 * Holder for one selectable label row.
 */
class LabelHolder(itemViewBinding: HeaderItemBinding) : ItemHolder(itemViewBinding.root) {
    /**
     * Exposes the row's views to the adapter.
     */
    val binding: HeaderItemBinding = itemViewBinding
}
