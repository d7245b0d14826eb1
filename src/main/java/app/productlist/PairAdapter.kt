/*
 * Shows a fixed list of string pairs, one row each, with the first value as server name and the
 * second as server code.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairItemBinding
import com.pack.deeply.words.R

class PairAdapter(
    private val items: List<Pair<String, String>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only PairViewHolder.
        val b = (holder as PairViewHolder).binding
        b.serverName.text = items[position].first
        b.serverCode.text = items[position].second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root's layout_ attributes, so row sizing falls to
        // the layout manager's defaults.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pair_item, null, false)
        val b = PairItemBinding.bind(view)
        return PairViewHolder(b)
    }

}
