/*
 * Holds an image-and-text row binding for a section row and exposes it again as binding.
 */
package app.productlist

import recycler.ItemHolder
import app.databinding.ImageTextRowBinding

class SectionViewHolder(
    val itemViewBinding: ImageTextRowBinding
) : ItemHolder(itemViewBinding.root) {
    val binding get() = itemViewBinding
}
