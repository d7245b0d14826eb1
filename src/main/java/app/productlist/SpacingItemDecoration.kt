/*
 * Gives every item the same fixed insets, looked up by key in the supplied map.
 */
package app.productlist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Map<String, Int>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A missing key means 0, e.g. a map holding only SPACE_TOP = 8 gives an 8-pixel top gap
        // and nothing else.
        outRect.left = spacing["SPACE_LEFT"] ?: 0
        outRect.right = spacing["SPACE_RIGHT"] ?: 0
        outRect.top = spacing["SPACE_TOP"] ?: 0
        outRect.bottom = spacing["SPACE_BOTTOM"] ?: 0
    }

}
