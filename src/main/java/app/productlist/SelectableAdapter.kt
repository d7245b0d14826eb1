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
import databinding.HeaderItemBinding
import ui.motion.LanguageItem
import recycler.ItemAdapter
import recycler.ItemHolder
import app.databinding.ImageTextRowBinding
import app.runtime.click
import views.ViewFinder

/**
 * Kind 0 lists LanguageItem labels; any other kind lists Pair rows of subtitle and title.
 */
class SelectableAdapter(val kind: Int) : ItemAdapter() {

    var items: List<Any?>? = null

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
                val view = LayoutInflater.from(parent.context).inflate(2131558516, null, false)
                var missingId = 2131362193
                val divider = ViewFinder.findChildViewById(view, 2131362193)
                if (divider != null) {
                    missingId = 2131362194
                    val label = ViewFinder.findChildViewById(view, 2131362194) as AppCompatTextView?
                    if (label != null) {
                        missingId = 2131362195
                        val check = ViewFinder.findChildViewById(view, 2131362195) as AppCompatImageView?
                        if (check != null) {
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
                val view = LayoutInflater.from(parent.context).inflate(2131558519, null, false)
                var missingId = 2131362184
                val firstText = ViewFinder.findChildViewById(view, 2131362184) as AppCompatTextView?
                if (firstText != null) {
                    missingId = 2131362193
                    val divider = ViewFinder.findChildViewById(view, 2131362193)
                    if (divider != null) {
                        missingId = 2131362196
                        val secondText = ViewFinder.findChildViewById(view, 2131362196) as AppCompatTextView?
                        if (secondText != null) {
                            missingId = 2131362202
                            val icon = ViewFinder.findChildViewById(view, 2131362202) as AppCompatImageView?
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
                // The checked and unchecked images mark which row equals selectedPosition.
                val selected = if (selectedPosition == position) {
                    2131231010
                } else {
                    2131231014
                }
                with(holder as LabelHolder) {
                    binding.checkView.setImageResource(selected)
                    binding.root.click {
                        selectedPosition = position
                        // Redraws every row so the previous check is cleared, then reports the
                        // choice.
                        notifyDataSetChanged()
                        onSelected?.invoke(position)
                    }
                    binding.labelView.text = (items!!.get(position) as LanguageItem).name
                }
            }
            else -> {
                val selected = if (selectedPosition == position) {
                    2131231010
                } else {
                    2131231014
                }
                with(holder as SectionViewHolder) {
                    binding.iconView.setImageResource(selected)
                    binding.root.click {
                        // Goes through selectPosition so only two rows are redrawn and onSelected
                        // fires.
                        selectPosition(position)
                    }
                    binding.subtitleView.text = (items!!.get(position) as Pair<*, *>).first as CharSequence
                    binding.titleView.text = (items!!.get(position) as Pair<*, *>).second as CharSequence
                    // Only the first row colours its bracketed part, "(" through ")" inclusive.
                    if (position == 0) {
                        binding.subtitleView.text = SpannableString(
                            (items!!.get(position) as Pair<*, *>).first as CharSequence
                        ).apply {
                            // If either bracket is missing, indexOf returns -1 and setSpan can
                            // throw; the row then keeps its plain text.
                            try {
                                setSpan(
                                    ForegroundColorSpan(binding.root.context.getColor(2131099710)),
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
                    // With no payload this is a full bind; a "select" payload only updates the
                    // check image.
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    }
                    payloads.forEach {
                        if (it == "select") {
                            holder.binding.checkView.setImageResource(
                                if (selectedPosition == position) {
                                    2131231010
                                } else {
                                    2131231014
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
                                    2131231010
                                } else {
                                    2131231014
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    fun selectPosition(
        position: Int
    ) {
        // Selecting the current row again does nothing and does not call onSelected.
        if (position != selectedPosition) {
            val prevPosition = selectedPosition
            selectedPosition = position
            // -1 stands for no selection, which has no row to redraw.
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
     * Starts at 0, so the first row shows as selected before any tap.
     */
    var selectedPosition = 0

    var onSelected: ((Int) -> Unit)? = null
}
