/*
 * Backs two small lists chosen by kind. Kind 0 lists device entries, each a map whose "name" and
 * "time" fill a row, marks the row at selectedPosition and passes taps to onItemClick with the row
 * position. Kind 1 ignores items and shows five rating stars; a tap moves selectedPosition,
 * repaints every tile and reports the new score through onSelected. Partial rebinds with the
 * "select" payload update only the kind 0 selection marks.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pack.deeply.words.R
import databinding.PlaceholderItemBinding
import images.ImageItemBinding
import recycler.ItemAdapter
import recycler.ItemHolder
import app.runtime.click
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import views.ViewFinder

class OptionAdapter(val kind: Int) : ItemAdapter() {

    var items: List<Any?>? = null

    /** Kind 0: called with (null, position) when a row is tapped. */
    var onItemClick: ((Any?, Any?) -> Any?)? = null

    /**
     * In kind 0 this is the row that shows the selection icon; in kind 1 it is the last lit star,
     * where -1 means none and the initial 0 lights the first star.
     */
    var selectedPosition = 0

    /**
     * Kind 1 always has five tiles (1 + 3 + 1), whatever items holds; kind 0 needs items set
     * first.
     */
    override fun getItemCount() = when (kind) {
        0 -> items!!.size
        else -> 1 + 3 + 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        when (kind) {
            0 -> {
                // Each required child is looked up in turn with missingId moved ahead of the
                // lookup, so the exception names the first one missing.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.option_detail_row, null, false)
                var missingId = R.id.optionRowTitle
                val firstText = ViewFinder.findChildViewById(view, R.id.optionRowTitle) as AppCompatTextView?
                if (firstText != null) {
                    missingId = R.id.optionRowSubtitle
                    val secondText = ViewFinder.findChildViewById(view, R.id.optionRowSubtitle) as AppCompatTextView?
                    if (secondText != null) {
                        missingId = R.id.optionRowBadge
                        val thirdText = ViewFinder.findChildViewById(view, R.id.optionRowBadge) as AppCompatTextView?
                        if (thirdText != null) {
                            missingId = R.id.optionRowSelection
                            val icon = ViewFinder.findChildViewById(view, R.id.optionRowSelection) as AppCompatImageView?
                            if (icon != null) {
                                missingId = R.id.optionRowDetail
                                val fourthText = ViewFinder.findChildViewById(view, R.id.optionRowDetail) as AppCompatTextView?
                                if (fourthText != null) {
                                    val layout = view as ConstraintLayout
                                    val binding = PlaceholderItemBinding(
                                        layout, firstText, secondText, thirdText, icon, fourthText
                                    )
                                    // Explicit full-width, content-height params replace those
                                    // dropped by inflating without a parent.
                                    layout.layoutParams =
                                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    return PlaceholderViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rating_tile, null, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val binding = ImageItemBinding(view as AppCompatImageView, 7)
                return ImageViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (kind) {
            0 -> {
                holder as PlaceholderViewHolder
                // A device row: its name and the day it signed in; a tap asks to remove it.
                val device = items!![position] as Map<*, *>
                holder.binding.titleView.text = device["name"]?.toString().orEmpty()
                // "time" is read as epoch milliseconds through a Double, so "1.5E12" and
                // "1500000000000" both parse; a missing or non-numeric value leaves the text
                // empty.
                holder.binding.detailView.text = device["time"]?.toString()?.toDoubleOrNull()
                    ?.let { SimpleDateFormat("MMM,dd yyyy", Locale.ENGLISH).format(Date(it.toLong())) }.orEmpty()
                // Only the row at selectedPosition shows its selection icon.
                holder.binding.selectionView.visibility = if (position == selectedPosition) TextView.VISIBLE else TextView.GONE
                holder.binding.root.click { onItemClick?.invoke(null, position) }
            }
            else -> {
                (holder as ImageViewHolder).apply {
                    binding.root.setImageResource(
                        if (selectedPosition >= position) {
                            R.drawable.rating_star_on
                        } else {
                            R.drawable.rating_star_off
                        }
                    )
                    binding.root.click {
                        // Tapping a lit star turns it and those after it off, while tapping an
                        // unlit one lights up to it. With 2 selected, tapping 1 gives 0 and
                        // tapping 4 gives 4. Tapping a lit star 0 gives -1, which means no stars.
                        if (selectedPosition >= position) {
                            selectedPosition = position - 1
                        } else {
                            selectedPosition = position
                        }
                        // Every tile repaints because one tap can flip any number of stars.
                        notifyItemRangeChanged(0, itemCount)
                        // The new selection is reported (the rating dialog's score).
                        onSelected?.invoke(selectedPosition)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ItemHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        when (kind) {
            0 -> {
                (holder as PlaceholderViewHolder)
                // With no payload the row is fully rebound.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                }
                payloads.forEach {
                    // The "select" payload swaps only the selection icon and the date: the
                    // selected row shows the icon and hides its date, and every other row does the
                    // reverse.
                    if (it == "select") {
                        holder.binding.selectionView.visibility = if (position == selectedPosition) {
                            TextView.VISIBLE
                        } else {
                            TextView.GONE
                        }
                        holder.binding.detailView.visibility = if (position == selectedPosition) {
                            TextView.GONE
                        } else {
                            TextView.VISIBLE
                        }
                    }
                }
            }
            else -> {
                // Kind 1 leaves payload handling to the superclass.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /** Told the new selectedPosition after a tile is tapped (kind 1). */
    var onSelected: ((Any?) -> Any?)? = null
}
