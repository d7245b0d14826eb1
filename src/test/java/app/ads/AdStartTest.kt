package app.ads

import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.pages.activity.SettingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File

/** Ads, analytics and attribution from the app's start (SoApplication, LaunchActivity), for a user of an earlier install. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AdStartTest {
    private lateinit var backend: BackendServer
    private val day = 86_400_000L
    private val now get() = System.currentTimeMillis()
    private fun events() = FirebaseAnalytics.getTestEvents().map { it.first }

    @After
    fun tearDown() {
        AppsFlyerLib.setTestConversionData(null)
        FirebaseRemoteConfig.resetTestState()
        backend.stop()
    }

    /**
     * An install first opened two days ago (past the first day without ads), whose earlier start registered it on the
     * backend: the app's preferences hold its user's token and id, written before the application is created.
     */
    private fun earlierInstall(): BackendServer.User {
        // Started first, since the user only exists once the backend's register call has run.
        backend = AppStart.startBackend()
        // One direct register call leaves the backend exactly one user, which single() below
        // needs.
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "/api/u_register/").post("".toRequestBody()).build()).execute().close()
        val user = backend.users.values.single()
        // Written into the package's data directory before the application exists, so the store
        // reads these values at start.
        val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.pack.deeply.words-dataDir").toFile(), "shared_prefs")
        prefs.mkdirs()
        File(prefs, "installed_apps_prefs.xml").writeText("<map><string name=\"user_token\">${user.token}</string>" +
            "<string name=\"user_info\">{\"uid\":\"${user.uid}\"}</string>" +
            "<long name=\"app_first_open_time_for_pay\" value=\"${now - 2 * day}\" /></map>")
        return user
    }

    /** The process starts: SoApplication is created (as untilMainActivity would), with no store or ad state left from another test. */
    private fun startProcess() {
        // Store and ad state are static and outlive a test in the same JVM; reset so each test
        // starts as a new process.
        PreferenceStore.instance = null
        AdManager.apply {
            openAd = null; openAdCached = false; openAdLoading = false; openAdShowing = false
            interstitialAd = null; interstitialCached = false; interstitialLoading = false; interstitialShowing = false
            adListener = null; runningActivities = 0; inBackground = false; activityRefs.clear(); currentActivityRef = null
        }
        // With lazy loading, this first access creates the application.
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun aFreeUserSeesTheOpenAdBeforeTheMainScreen() {
        earlierInstall()
        // ad_interval 0: no spacing holds back the cold ad or the hot ad after it.
        FirebaseRemoteConfig.setTestRemoteValues(mapOf("ad_interval" to "0"))
        startProcess()
        AppStart.untilMainActivity()
        // LaunchActivity sends loading_time as it opens MainActivity
        val events = events()
        // The cold ad must be shown, and shown before loading_time.
        assertTrue(FirebaseAnalytics.getTestEvents().toString(), events.indexOf("ad_show_cold") in 0 until events.indexOf("loading_time"))
        // The cold ad is the day's first counted show.
        assertEquals(1, PreferenceStore.getInstance().getInt("today_show_amount", 0))
        // the screen's events reach the backend's collector too
        assertTrue(AppStart.until { backend.events.toString().contains("randy=loading_time") })
        assertTrue(backend.events.toString().contains("randy=ad_show_cold"))
        // the user leaves the app and comes back (no spacing after the cold ad): the hot-start ad shows
        leaveAndComeBack()
        assertTrue(events().toString(), AppStart.until { events().contains("ad_show_hot") })
        assertTrue(FirebaseAnalytics.getTestEvents().any { it.first == "ad_trigger_hot" && it.second.getBoolean("is_should_show") })
    }

    /** The main screen (its window shown, as an ad needs) goes to the background and comes back: a hot start. */
    private fun leaveAndComeBack() = with(AppStart) { main.shown().pause().stop().start().resume().shown() }

    @Test
    fun aVipSeesNoOpenAd() {
        // VIP time runs one day past now.
        earlierInstall().vipUntil = now + day
        // the process starts and reads its user's info from the backend, which carries the VIP expiry; the launch screen
        // comes once the app holds it (as an earlier session would have stored it)
        startProcess()
        // Waits for the expiry to be stored, so the launch screen decides for a VIP, not a free
        // user.
        assertTrue(AppStart.until { PreferenceStore.getInstance().getLong("vip_expiration_time", 0L) > now })
        AppStart.untilMainActivity()
        val trigger = FirebaseAnalytics.getTestEvents().first { it.first == "ad_trigger_cold" }.second
        assertEquals("vip", trigger.getString("type"))
        assertFalse(events().contains("ad_show_cold"))
        leaveAndComeBack()
        assertTrue(AppStart.until { events().contains("ad_trigger_hot") })
        assertEquals("vip", FirebaseAnalytics.getTestEvents().first { it.first == "ad_trigger_hot" }.second.getString("type"))
        assertFalse(events().contains("ad_show_hot"))
    }

    @Test
    fun aFailedAdLoadLeavesTheLaunchScreenForTheMainScreen() {
        earlierInstall()
        startProcess()
        // No fill is set after the process starts but before the launch screen asks for its ad.
        MobileAds.setTestNoFill(true)
        AppStart.untilMainActivity()
        val events = events()
        // The fill failure must come before loading_time: the launch screen goes on without an ad.
        assertTrue(events.toString(), events.indexOf("ad_fill_failed") in 0 until events.indexOf("loading_time"))
        assertFalse(events.contains("ad_show_cold"))
    }

    @Test
    fun theInstallCampaignIsRedeemedAsACodeAtStart() {
        val user = earlierInstall()
        // A non-organic conversion carrying the campaign the backend redeems as a code.
        AppsFlyerLib.setTestConversionData(mapOf("af_status" to "Non-organic", "campaign" to "WELCOME"))
        startProcess()
        AppStart.untilMainActivity()
        // AdEventParams(24) reads the reply: the campaign is kept as the user's
        assertTrue(AppStart.until { PreferenceStore.getInstance().getString("user_campaign", "") == "WELCOME" })
        assertEquals("WELCOME", user.redeemedCode)
        // Redeeming the code gives the user VIP time past now.
        assertTrue(user.vipUntil > now)
    }

    /** The launch screen fetches the remote config; the ad switch and spacing it serves rule the settings interstitial. */
    @Test
    fun theRemoteConfigTurnsOnTheInterstitialOnLeavingTheSettings() {
        earlierInstall()
        FirebaseRemoteConfig.setTestRemoteValues(mapOf("setting_ad_switch" to "true", "ad_interval" to "0"))
        startProcess()
        // The main screen's window must be shown before an interstitial can appear.
        with(AppStart) { untilMainScreen().shown() }
        // Opening and then destroying settings is the leave that triggers the interstitial.
        Robolectric.buildActivity(SettingActivity::class.java).setup().destroy()
        assertTrue(AppStart.until { events().contains("ad_show_setting") })
        // Two shows: the cold ad at start plus the settings interstitial.
        assertEquals(2, PreferenceStore.getInstance().getInt("today_show_amount", 0))
    }
}
