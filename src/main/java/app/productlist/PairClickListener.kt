package app.productlist

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Row tap of a question-and-answer list (PairAdapter2, kind 1): flips the row's expanded flag; the
 * answer (titleView) shows while expanded, and the arrow (iconView) turns over.
 */
class PairClickListener(
    private val kind: Int,
    private val expanded: Ref.BooleanRef,
    private val holder: PairViewHolder2,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only kind 1 acts.
        when (kind) {
            1 -> {
                // The flag lives in the shared Ref, so it carries over between taps on the same
                // row.
                expanded.element = !expanded.element
                holder.itemViewBinding.titleView.visibility = if (expanded.element) View.VISIBLE else View.GONE
                // 180 degrees turns the arrow over while open; closing returns it to 0.
                holder.itemViewBinding.iconView.rotation = if (expanded.element) 180f else 0f
            }
        }
    }
}
