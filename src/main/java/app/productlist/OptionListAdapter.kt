/*
 * Shows a list of strings as single-choice rows, every row using the view type passed to the
 * constructor: 0 builds option_header_row into HeaderViewHolder2, any other value builds
 * option_row into OptionViewHolder. selectedPosition decides which row shows the checked icon. A
 * tap only reports its position through onItemClick and never changes the selection itself, so the
 * caller must call setSelectedPosition, which then rebinds the old and new rows.
 */
package app.productlist

import app.databinding.RowBinding
import app.runtime.onClick

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

// 带点击事件的列表适配器
class OptionListAdapter(
    private val viewType: Int,
    list: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: List<String> = list
    
    /**
     * NO_POSITION (-1) means nothing is selected, so every row starts with the unchecked icon.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    
    // 点击监听器
    var onItemClick: ((position: Int) -> Unit)? = null

    /**
     * The same type is returned for every position, so one adapter shows only header rows or only
     * option rows, never a mix.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // missingId starts at optionIcon because if the text is found but the icon is not, that is
        // the child to report; a missing text view switches it to optionText.
        var missingId = R.id.optionIcon
        if(viewType == 0){
            // Inflating with a null parent drops the layout root's XML size, so the layout params
            // are set by hand below.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.option_header_row, null, false)
            val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.optionText)
            if (textView != null) {
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.optionIcon)
                if (imageView != null) {
                    val root = RowBinding(view as LinearLayoutCompat, textView, imageView, 1)
                    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, height sized to the
                    // row's content.
                    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    return HeaderViewHolder2(root)
                }
            } else {
                missingId = R.id.optionText
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        else {
            // Same lookup and error path as the header branch, but with option_row and an
            // OptionViewHolder.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.option_row, null, false)
            val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.optionText)
            if (textView != null) {
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.optionIcon)
                if (imageView != null) {
                    val root = RowBinding(view as LinearLayoutCompat, textView, imageView, 0)
                    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    return OptionViewHolder(root)
                }
            } else {
                missingId = R.id.optionText
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder.itemViewType == 0){
            val holder = holder as HeaderViewHolder2
            val binding = holder.binding
            // 设置内容
            binding.iconView.setImageResource(if (selectedPosition == position) R.drawable.ic_choice_checked else R.drawable.ic_choice_unchecked)
            // Hands the position bound here to onItemClick; when no listener is set the tap does
            // nothing.
            binding.root.onClick { 
                onItemClick?.invoke(position)
            }
            binding.textView.text = items[position]
        }
        else {
            val holder = holder as OptionViewHolder
            val binding = holder.binding
            // 设置内容
            binding.iconView.setImageResource(if (selectedPosition == position) R.drawable.ic_choice_checked else R.drawable.ic_choice_unchecked)
            binding.root.onClick { 
                onItemClick?.invoke(position)
            }
            binding.textView.text = items[position]
        }
    }

    /**
     * An empty payload list means a full bind. Otherwise only a "select" payload is acted on, and
     * it redraws just the check icon; any other payload leaves the row as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (payload == "select"){
                    if(holder.itemViewType == 0){
                        val holder = holder as HeaderViewHolder2
                        holder.binding.iconView.setImageResource(if (selectedPosition == position) R.drawable.ic_choice_checked else R.drawable.ic_choice_unchecked)
                    }
                    else {
                        val holder = holder as OptionViewHolder
                        holder.binding.iconView.setImageResource(if (selectedPosition == position) R.drawable.ic_choice_checked else R.drawable.ic_choice_unchecked)
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing if the position is already selected. Moving from 2 to 5 notifies rows 2 and 5;
     * moving from NO_POSITION to 0 notifies only row 0, and passing NO_POSITION clears the
     * selection and refreshes only the old row. These notifications carry no payload, so they
     * cause full binds.
     */
    fun setSelectedPosition(position: Int) {
        if (position != selectedPosition) {
            val oldPosition = selectedPosition
            selectedPosition = position
            
            // 更新选中状态
            if (oldPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(oldPosition)
            }
            if (selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
