package app.productlist

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionAdapterTest {
    @Test
    fun tappingAScoreTileMarksTheTilesUpToItAndReportsIt() {
        val adapter = OptionAdapter(1).apply { selectedPosition = -1 }
        val picked = ArrayList<Any?>()
        adapter.onSelected = { picked.add(it) }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext<Application>())
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 3)
        holder.itemView.performClick()
        assertEquals(3, adapter.selectedPosition)
        assertEquals(listOf<Any?>(3), picked)
    }
}
