/*
 * Holder that only keeps the server_item binding for ServerListAdapter's plain rows.
 */
package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewModelLazy

class ServerViewHolder(val binding: ViewModelLazy) : RecyclerView.ViewHolder(binding.root)
