/*
 * Holder that only keeps a PairItemBinding for PairAdapter's rows.
 */
package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairItemBinding

class PairViewHolder(val binding: PairItemBinding) : RecyclerView.ViewHolder(binding.root)
