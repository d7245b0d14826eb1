/*
 * Drives CountdownTimer.updateDisplay directly on an inflated profile layout. Each test sets the
 * timer's flags and end time by hand, then reads the digit views.
 */
package app.callbacks

import android.app.Application
import android.view.LayoutInflater
import app.databinding.ProfileBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The discount offer's countdown: minutes and seconds while under 100 minutes, and it stops at zero. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountdownTimerTest {
    private val binding = ProfileBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
    private val timer = CountdownTimer(binding)

    /**
     * The four views, joined in this order, give the mm and ss digits the assertions compare
     * against.
     */
    private fun digits() = listOf(binding.infoView, binding.statusView, binding.footerView, binding.detailView)
        .joinToString("") { it.text.toString() }

    @Test
    fun showsMinutesAndSecondsLeft() {
        timer.running = true
        // 125.9 s left is expected to read 0205, that is 2 min 5 s, so the leftover 900 ms must be
        // dropped rather than rounded up to 2:06.
        timer.endTime = System.currentTimeMillis() + 125_900
        timer.updateDisplay()
        assertEquals("0205", digits())
    }

    @Test
    fun anElapsedOfferShowsZeroAndStopsTicking() {
        timer.running = true
        timer.active = true
        // An end time already past must show zeros, not a negative count, and must clear both
        // running and active so no further tick is taken.
        timer.endTime = System.currentTimeMillis() - 1
        timer.updateDisplay()
        assertEquals("0000", digits())
        assertFalse(timer.running)
        assertFalse(timer.active)
    }
}
