package app.ads

import android.app.Application
import app.ralsavo.config.PreferenceStore
import app.util.CaptchaHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The daily show cap of canShowAd (the open ad at start is in AdStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {
    private val store get() = PreferenceStore.getInstance()
    private val now get() = System.currentTimeMillis()

    @Before
    fun setUp() {
        // Each test runs in a new application: the store must be opened on its (empty) preferences.
        PreferenceStore.instance = null
        // As the remote config serves it: ads from the first minute on.
        store.putLong("ad_wait", 0L)
        store.putLong("app_first_open_time_for_pay", now - 60_000L)
    }

    @Test
    fun theDailyShowCapStopsAds() {
        // Twenty shows, the last a minute ago on the same day, reach the cap.
        store.putInt("today_show_amount", 20)
        store.putLong("show_last_time", now - 60_000L)
        assertFalse(AdManager.canShowAd(1))
        // single: exactly one cold trigger event may be logged.
        val trigger = FirebaseAnalytics.getTestEvents().single { it.first == "ad_trigger_cold" }.second
        assertEquals("show_limit", trigger.getString("type"))
    }

    @Test
    fun aShowOnANewDayCountsFromOne() {
        store.putInt("today_show_amount", 20)
        // The last show was two days back, so the day's count restarts before this show is
        // recorded.
        store.putLong("show_last_time", now - 2 * 86_400_000L)
        CaptchaHelper.recordShow()
        assertEquals(1, store.getInt("today_show_amount", 0))
    }
}
