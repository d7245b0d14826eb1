/*
 * Shows a single-choice list in one of two layouts chosen by kind, with each row showing a checked
 * or unchecked mark for selectedPosition. Kind 0 lists LanguageItem names; a tap redraws every row
 * and reports the position through onSelected. Kind 1 lists pairs of texts and routes taps through
 * selectPosition, which redraws only the old and new rows and reports only real changes. Both
 * kinds accept a "select" payload that refreshes just the check mark, and a rebind with no payload
 * falls back to the full bind.
 */
package app.productlist

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pack.deeply.words.R
import databinding.HeaderItemBinding
import ui.motion.LanguageItem
import recycler.ItemAdapter
import recycler.ItemHolder
import app.databinding.ImageTextRowBinding
import app.runtime.click
import views.ViewFinder

class SelectableAdapter(val kind: Int) : ItemAdapter() {

    var items: List<Any?>? = null

    /**
     * Both kinds show one row per item; items must be set before layout because it is read with
     * !!.
     */
    override fun getItemCount() = when (kind) {
        0 -> items!!.size
        else -> items!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        when (kind) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.language_item, null, false)
                // missingId follows each lookup, so the exception below names the first required
                // child missing from the inflated layout; with row_divider present but row_label
                // absent, it names row_label.
                var missingId = R.id.row_divider
                val divider = ViewFinder.findChildViewById(view, R.id.row_divider)
                if (divider != null) {
                    missingId = R.id.row_label
                    val label = ViewFinder.findChildViewById(view, R.id.row_label) as AppCompatTextView?
                    if (label != null) {
                        missingId = R.id.row_check
                        val check = ViewFinder.findChildViewById(view, R.id.row_check) as AppCompatImageView?
                        if (check != null) {
                            // The language row's root must be a RelativeLayout; inflating without
                            // a parent drops the XML params, so full width and content height are
                            // set here.
                            val layout = view as RelativeLayout
                            val binding = HeaderItemBinding(5, layout, divider, label, check)
                            layout.layoutParams =
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            return LabelHolder(binding)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.protocol_item, null, false)
                var missingId = R.id.row_title
                val firstText = ViewFinder.findChildViewById(view, R.id.row_title) as AppCompatTextView?
                if (firstText != null) {
                    missingId = R.id.row_divider
                    val divider = ViewFinder.findChildViewById(view, R.id.row_divider)
                    if (divider != null) {
                        missingId = R.id.optionText
                        val secondText = ViewFinder.findChildViewById(view, R.id.optionText) as AppCompatTextView?
                        if (secondText != null) {
                            missingId = R.id.optionIcon
                            val icon = ViewFinder.findChildViewById(view, R.id.optionIcon) as AppCompatImageView?
                            if (icon != null) {
                                val layout = view as ConstraintLayout
                                val binding = ImageTextRowBinding(layout, firstText, divider, secondText, icon)
                                layout.layoutParams =
                                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                return SectionViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (kind) {
            0 -> {
                // Only the item at selectedPosition gets the checked drawable, and the default 0
                // checks the first row until something else is chosen.
                val selected = if (selectedPosition == position) {
                    R.drawable.ic_choice_checked
                } else {
                    R.drawable.ic_choice_unchecked
                }
                with(holder as LabelHolder) {
                    binding.checkView.setImageResource(selected)
                    // A tap here always sets the selection and reports it, even when the row was
                    // already selected, unlike selectPosition, which kind 1 uses.
                    binding.root.click {
                        selectedPosition = position
                        // Redraws every row so the previous check is cleared, then reports the
                        // choice.
                        notifyDataSetChanged()
                        onSelected?.invoke(position)
                    }
                    // In kind 0 every item must be a LanguageItem; the cast throws otherwise.
                    binding.labelView.text = (items!!.get(position) as LanguageItem).name
                }
            }
            else -> {
                val selected = if (selectedPosition == position) {
                    R.drawable.ic_choice_checked
                } else {
                    R.drawable.ic_choice_unchecked
                }
                with(holder as SectionViewHolder) {
                    binding.iconView.setImageResource(selected)
                    binding.root.click {
                        // Kind 1 goes through selectPosition, so repeated taps on the chosen row
                        // change nothing and report nothing.
                        selectPosition(position)
                    }
                    // Each kind 1 item is a Pair whose first text goes to the subtitle and second
                    // to the title; both must be CharSequence.
                    binding.subtitleView.text = (items!!.get(position) as Pair<*, *>).first as CharSequence
                    binding.titleView.text = (items!!.get(position) as Pair<*, *>).second as CharSequence
                    // The first row's subtitle is rebuilt with the bracketed part, brackets
                    // included, in the accent colour; "Auto (fast)" colours indexes 5 up to 11,
                    // exclusive, which is "(fast)".
                    if (position == 0) {
                        binding.subtitleView.text = SpannableString(
                            (items!!.get(position) as Pair<*, *>).first as CharSequence
                        ).apply {
                            // Without "(" the start index is -1 and setSpan throws; the catch
                            // swallows any such failure, so the subtitle stays plain.
                            try {
                                setSpan(
                                    ForegroundColorSpan(binding.root.context.getColor(R.color.accent)),
                                    indexOf("("),
                                    indexOf(")") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } catch (ignored: Throwable) {
                            }
                        }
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
                with(holder as LabelHolder) {
                    // An empty payload list means a full bind, which is what RecyclerView sends
                    // for a plain notifyItemChanged.
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    }
                    payloads.forEach {
                        // A "select" payload redraws only the check mark and leaves the text and
                        // the click handler as last bound.
                        if (it == "select") {
                            holder.binding.checkView.setImageResource(
                                if (selectedPosition == position) {
                                    R.drawable.ic_choice_checked
                                } else {
                                    R.drawable.ic_choice_unchecked
                                }
                            )
                        }
                    }
                }
            }
            else -> {
                with(holder as SectionViewHolder) {
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    }
                    payloads.forEach {
                        if (it == "select") {
                            holder.binding.iconView.setImageResource(
                                if (selectedPosition == position) {
                                    R.drawable.ic_choice_checked
                                } else {
                                    R.drawable.ic_choice_unchecked
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the kind 1 selection by notifying the old and new rows so their marks redraw. -1
     * stands for no row and is never notified, and onSelected fires only on a real change. From 0,
     * selectPosition(2) redraws rows 0 and 2 and reports 2, and a second selectPosition(2) does
     * nothing.
     */
    fun selectPosition(
        position: Int
    ) {
        if (position != selectedPosition) {
            val prevPosition = selectedPosition
            selectedPosition = position
            if (prevPosition != -1) {
                notifyItemChanged(prevPosition)
            }
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition)
            }
            onSelected?.invoke(position)
        }
    }

    /**
     * Index of the checked row; it is 0 by default, and selectPosition treats -1 as no selection.
     */
    var selectedPosition = 0

    /**
     * Receives the chosen position after every tap in kind 0 and after each change made through
     * selectPosition.
     */
    var onSelected: ((Int) -> Unit)? = null
}
