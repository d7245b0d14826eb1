/*
 * Lays out SelectableAdapter with two LanguageItem rows in a RecyclerView and clicks the second
 * row. onSelected must receive position 1, and selectedPosition must follow the click.
 */
package app.productlist

import android.app.Application
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.motion.LanguageItem
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectableAdapterTest {
    @Test
    fun tappingALanguageRowReportsItsPosition() {
        val context = RuntimeEnvironment.getApplication()
        var chosen = -1
        val adapter = SelectableAdapter(0).apply {
            items = listOf(LanguageItem("English", Locale.ENGLISH, ""), LanguageItem("Deutsch", Locale.GERMANY, ""))
            onSelected = { chosen = it }
        }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        FrameLayout(context).addView(list)
        // Measure and layout are needed before the RecyclerView creates view holders. Without them
        // the lookup returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, chosen)
        // The click itself updates selectedPosition, not only the callback.
        assertEquals(1, adapter.selectedPosition)
    }
}
