package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.WrapperAdapter

/**
 * Keeps the binding so bind code reaches child views through it.
 */
class ImageViewHolder(val binding: WrapperAdapter) : RecyclerView.ViewHolder(binding.root)
