/*
 * Calls getItemOffsets once with four distinct values and checks that each lands on its own side
 * of the Rect.
 */
package app.productlist

import android.app.Application
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpacingItemDecorationTest {
    @Test
    fun everySideReadsItsSpaceKey() {
        val context = RuntimeEnvironment.getApplication()
        val rect = Rect()
        // The distinct values 1 to 4 expose any swapped sides. Rect takes left, top, right,
        // bottom, so Rect(1, 3, 2, 4) means SPACE_LEFT 1, SPACE_TOP 3, SPACE_RIGHT 2 and
        // SPACE_BOTTOM 4.
        SpacingItemDecoration(mapOf("SPACE_LEFT" to 1, "SPACE_RIGHT" to 2, "SPACE_TOP" to 3, "SPACE_BOTTOM" to 4))
            .getItemOffsets(rect, View(context), RecyclerView(context), RecyclerView.State())
        assertEquals(Rect(1, 3, 2, 4), rect)
    }
}
