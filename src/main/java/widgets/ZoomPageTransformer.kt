package widgets

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Shrinks pages as they move off centre and keeps marginDp between neighbours. */
class ZoomPageTransformer(private val marginDp: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Clamped, so pages more than one width away stay at the smallest scale, 0.85.
        val offset = abs(position).coerceAtMost(1f)
        val scale = 1f - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        // E.g. position 1, 8 dp margin, density 2: the page shifts 16 px toward the centre.
        page.translationX = -position * marginDp * page.resources.displayMetrics.density
    }
}
