/*
 * Holds the image-and-text row binding used by PairAdapter2.
 */
package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextRowBinding

class PairViewHolder2(
    val itemViewBinding: ImageTextRowBinding
) : RecyclerView.ViewHolder(itemViewBinding.root)
