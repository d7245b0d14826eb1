/*
 * Holder that only keeps an ImageItemBinding and passes its root view up.
 */
package app.productlist

import recycler.ItemHolder
import images.ImageItemBinding

class ImageViewHolder(val binding: ImageItemBinding) : ItemHolder(binding.root)
