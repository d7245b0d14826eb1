package app.productlist

import app.list.ItemHolder
import app.databinding.ImageTextRowBinding

/**
 * Holder for a section row, built on the image-and-text row layout.
 */
class SectionViewHolder(
    val itemViewBinding: ImageTextRowBinding
) : ItemHolder(itemViewBinding.root)
