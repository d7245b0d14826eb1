package app.productlist

import app.list.ItemHolder
import app.databinding.ImageTextRowBinding

/**
 * Holder for one label pair, built on the image-and-text row layout.
 */
class PairViewHolder2(
    val itemViewBinding: ImageTextRowBinding
) : ItemHolder(itemViewBinding.root)
