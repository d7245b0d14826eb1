package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlaceholderItemBinding

/**
 * The adapter argument is only taken by the constructor and is not stored.
 */
class PlaceholderViewHolder(optionAdapter: OptionAdapter, val binding: PlaceholderItemBinding) :
    RecyclerView.ViewHolder(binding.root)
