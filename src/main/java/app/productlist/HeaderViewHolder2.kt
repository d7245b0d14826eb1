/*
 * Holds the RowBinding of a header row that OptionListAdapter creates for view type 0.
 */
package app.productlist

import app.databinding.RowBinding

import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder2(
    itemViewBinding: RowBinding
) : RecyclerView.ViewHolder(itemViewBinding.root) {
    val binding: RowBinding = itemViewBinding
}
