/*
 * Seeds the preference store with a daily count and a last time two days old. It then calls
 * CaptchaHelper.recordShow or recordClick and reads the count back. A stale day must reset the
 * count to 1, and a further call on the same day must add to it.
 */
package app.util

import android.app.Application
import app.ralsavo.config.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CaptchaHelperTest {
    /**
     * This is a getter, so each use calls PreferenceStore.getInstance() again instead of holding
     * one instance.
     */
    private val store get() = PreferenceStore.getInstance()
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    @Test
    fun theDailyShowCountStartsAgainOnANewDayAndAddsUpWithinIt() {
        store.putInt("today_show_amount", 20)
        // Two days back is outside today at any time of day, so the reset does not depend on when
        // the test runs.
        store.putLong("show_last_time", System.currentTimeMillis() - 2 * day)
        CaptchaHelper.recordShow()
        assertEquals(1, store.getInt("today_show_amount", 0))
        CaptchaHelper.recordShow()
        // The second call, made right after the first, falls on the same day: 1 becomes 2.
        assertEquals(2, store.getInt("today_show_amount", 0))
    }

    @Test
    fun theDailyClickCountStartsAgainOnANewDay() {
        store.putInt("today_click_amount", 10)
        store.putLong("click_last_time", System.currentTimeMillis() - 2 * day)
        CaptchaHelper.recordClick()
        assertEquals(1, store.getInt("today_click_amount", 0))
    }
}
