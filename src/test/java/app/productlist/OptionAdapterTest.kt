/*
 * Drives OptionAdapter in the two modes chosen by its constructor argument. Mode 0 shows rows of
 * maps inside a RecyclerView that is really measured and laid out. Mode 1 is bound by hand through
 * onCreateViewHolder and onBindViewHolder. Each test sets a callback, clicks the bound item view
 * and checks what the adapter reports.
 */
package app.productlist

import android.app.Application
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionAdapterTest {
    @Test
    fun aDeviceRowShowsItsNameAndATapAsksToRemoveThatDevice() {
        val context = RuntimeEnvironment.getApplication()
        var tapped: Pair<Any?, Any?>? = null
        val adapter = OptionAdapter(0).apply {
            // The second map has no time key, so binding row 1 covers an entry without it.
            items = listOf(mapOf("device_id" to "a", "name" to "Pixel 8", "time" to "1700000000000"), mapOf("device_id" to "b", "name" to "Tablet"))
            // NO_POSITION means no row starts out selected.
            selectedPosition = RecyclerView.NO_POSITION
            onItemClick = { first, second -> tapped = first to second }
        }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        FrameLayout(context).addView(list)
        // A RecyclerView creates view holders only after measure and layout. Without these calls
        // findViewHolderForAdapterPosition returns null and the cast fails.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(1) as PlaceholderViewHolder
        assertEquals("Tablet", row.binding.titleView!!.text.toString())
        row.itemView.performClick()
        // The click reports null as its first value and the row's position, 1, as its second.
        assertEquals(null to 1, tapped)
    }

    @Test
    fun tappingAScoreTileMarksTheTilesUpToItAndReportsIt() {
        // -1 equals RecyclerView.NO_POSITION, so no tile is marked at the start.
        val adapter = OptionAdapter(1).apply { selectedPosition = -1 }
        val picked = ArrayList<Any?>()
        adapter.onSelected = { picked.add(it) }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext<Application>())
        val holder = adapter.onCreateViewHolder(parent, 0)
        // The holder is bound at position 3 with no RecyclerView involved, and the click acts on
        // that bound position.
        adapter.onBindViewHolder(holder, 3)
        holder.itemView.performClick()
        assertEquals(3, adapter.selectedPosition)
        assertEquals(listOf<Any?>(3), picked)
        // tapping a marked tile again lowers the score to the tiles still marked
        holder.itemView.performClick()
        // The second tap on the same tile reports 2, one below the tapped position 3.
        assertEquals(listOf<Any?>(3, 2), picked)
    }
}
