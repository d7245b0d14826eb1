/*
 * Holds the binding of one product row for ProductListAdapter; the row's root must be a
 * ConstraintLayout.
 */
package app.productlist

import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ItemRowBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder

class ItemViewHolder(
    val adapter: ProductListAdapter,
    val itemViewBinding: ItemRowBinding
) : ItemHolder(itemViewBinding.root as ConstraintLayout)
