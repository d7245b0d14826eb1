/*
 * Page change callback that, while scrolling and only when listener is set, resets alpha to 1 on
 * every child the layoutManager reports. Selection and scroll-state changes are ignored.
 */
package selriTra

import android.view.View
import app.core.MainCallbacks
import recycler.ChildLayoutManager

class PageChangeListener(@JvmField val layoutManager: ServerHolder) :
    PageChangeCallback() {
    @JvmField
    var listener: CollectAction? = null

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (listener == null) return
        var i = 0
        // childCount() is read again on each pass. A null child throws IllegalStateException with
        // the index and count, such as "pos 2/5".
        while (i < layoutManager.childCount()) {
            val child: View = layoutManager.childAt(i)
                ?: throw IllegalStateException(
                    "LayoutManager returned a null child at pos $i/${layoutManager.childCount()} while transforming pages"
                )
            ChildLayoutManager.positionOf(child)
            // The page transformer only resets the page's alpha
            listener as MainCallbacks
            // The preceding cast throws ClassCastException if listener is not a MainCallbacks,
            // before any alpha is set.
            child.alpha = 1.0f
            i++
        }
    }

    override fun onPageSelected(position: Int) {}
}
