/*
 * Holds the RowBinding of an option row that OptionListAdapter creates for any view type other
 * than 0.
 */
package app.productlist

import app.databinding.RowBinding

import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder(
    itemViewBinding: RowBinding
) : RecyclerView.ViewHolder(itemViewBinding.root) {
    val binding: RowBinding = itemViewBinding
}
