/*
 * Holder that only keeps a PlaceholderItemBinding and passes its root view up.
 */
package app.productlist

import recycler.ItemHolder
import databinding.PlaceholderItemBinding

class PlaceholderViewHolder(optionAdapter: OptionAdapter, val binding: PlaceholderItemBinding) :
    ItemHolder(binding.root)
