/*
 * Shows a fixed list of servers given at construction, one row per entry labelled with its city. A
 * tap on a row passes that row's server to the click listener.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChildItemBinding
import app.instances.ServerInfo

/** The servers of an expanded country row, each by its city; a tap reports the server. */
class ChildServerAdapter(private val children: List<ServerInfo>) : RecyclerView.Adapter<ChildServerAdapter.Holder>() {
    /**
     * Stays null until set, and a tap does nothing while it is null.
     */
    var itemClickListener: ((ServerInfo) -> Unit)? = null

    class Holder(val binding: ChildItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = children.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val server = children[position]
        holder.binding.cityText.text = server.city
        // The listener is read at tap time, so setting it after rows are bound still takes effect;
        // the captured server is the one at this position.
        holder.binding.root.setOnClickListener { itemClickListener?.invoke(server) }
    }
}
