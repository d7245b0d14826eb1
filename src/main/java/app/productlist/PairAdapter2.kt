/*
 * Shows a list of text pairs, with the first text as the row's subtitle and the second as its
 * title, and gives each row a click listener.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextRowBinding
import kotlin.jvm.internal.Ref

class PairAdapter2 : RecyclerView.Adapter<PairViewHolder2>() {
    /**
     * This must be assigned before the list asks for its count, or reading the lateinit property
     * throws.
     */
    lateinit var items: List<Pair<CharSequence, CharSequence>>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PairViewHolder2 {
        val binding = ImageTextRowBinding.inflate(LayoutInflater.from(parent.context))
        return PairViewHolder2(binding)
    }

    override fun onBindViewHolder(holder: PairViewHolder2, position: Int) {
        // A new flag starting at false is made on every bind and shared only with that row's
        // listener, so a recycled row begins with the flag false again.
        val expanded = Ref.BooleanRef()
        expanded.element = false
        val pair = items[position]
        with(holder.itemViewBinding) {
            subtitleView.text = pair.first
            titleView.text = pair.second
            root.setOnClickListener(PairClickListener(1, expanded, holder))
        }
    }
}
