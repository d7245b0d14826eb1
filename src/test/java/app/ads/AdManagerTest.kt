package app.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewRootImpl
import androidx.test.core.app.ApplicationProvider
import app.ralsavo.config.PreferenceStore
import app.util.CaptchaHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {
    private lateinit var app: Application
    private val store get() = PreferenceStore.getInstance()
    private val now get() = System.currentTimeMillis()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Each test runs in a new application: the store must be opened on its (empty) preferences.
        PreferenceStore.instance = null
        app.registerActivityLifecycleCallbacks(AdManager)
        AdManager.openAd = null
        AdManager.openAdCached = false
        AdManager.openAdLoading = false
        AdManager.openAdShowing = false
        AdManager.adListener = null
        AdManager.runningActivities = 0
        AdManager.inBackground = false
        AdManager.activityRefs.clear()
        AdManager.currentActivityRef = null
        // As the remote config serves it: ads from the first minute on.
        store.putLong("ad_wait", 0L)
        store.putLong("app_first_open_time_for_pay", now - 60_000L)
    }

    @After
    fun tearDown() = app.unregisterActivityLifecycleCallbacks(AdManager)

    /** A screen in front, then the cold-start request LaunchActivity makes; the ad network answers on the main looper. */
    private fun coldStart(): Activity {
        val controller = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup()
        controller.windowFocusChanged(true)
        // As the window manager does on a device (Robolectric's reports the window not visible to the app).
        (controller.get().window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        shadowOf(Looper.getMainLooper()).idle()
        AdManager.showOpenAd(null, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun coldStartShowsTheOpenAdToAFreeUser() {
        coldStart()
        assertEquals(1, store.getInt("today_show_amount", 0))
        assertFalse(AdManager.openAdShowing)
    }

    @Test
    fun theColdStartReachesAnalyticsThroughEventTracker() {
        coldStart()
        val event = FirebaseAnalytics.getTestEvents().first { it.first == "ad_fill_start" }
        assertEquals("open", event.second.getString("ad_type"))
    }

    /** AdManager decides VIP from the expiry the app stores (NetUtil.isVipExpired writes this key). */
    @Test
    fun aVipGetsNoOpenAd() {
        store.putLong("vip_expiration_time", now + 86_400_000L)
        coldStart()
        assertEquals(0, store.getInt("today_show_amount", 0))
        assertFalse(AdManager.openAdLoading || AdManager.openAdCached)
    }

    @Test
    fun theDailyShowCapStopsAds() {
        store.putInt("today_show_amount", 20)
        store.putLong("show_last_time", now - 60_000L)
        coldStart()
        assertEquals(20, store.getInt("today_show_amount", 0))
        assertFalse(AdManager.canShowAd(3))
    }

    @Test
    fun aShowOnANewDayCountsFromOne() {
        store.putInt("today_show_amount", 20)
        store.putLong("show_last_time", now - 2 * 86_400_000L)
        CaptchaHelper.recordShow()
        assertEquals(1, store.getInt("today_show_amount", 0))
    }
}
