package app.purchase

import android.Manifest
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import app.ads.AdManager
import app.auth.ServerRepository
import app.auth.UserClient
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.databinding.LottieDetailBinding
import app.databinding.LottieListBinding
import app.home.PremiumTabFragment
import app.instances.ServerInfo
import app.premium.PremiumTrialUtil
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.constant.Status
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.net.HttpURLConnection
import java.net.URL

/**
 * Purchases from the app's start, on the Play Billing stand-in (nothing bought unless the test gives it) and the backend
 * stand-in, which verifies purchases (p_create_billing, p_google_sub), restores them (p_google_restore) and holds the
 * user's VIP expiry that user info hands back.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PurchaseFromStartTest {
    private lateinit var backend: BackendServer
    private lateinit var main: MainActivity

    private fun start() {
        // BillingManager is a singleton shared by every test, so its purchase state is cleared
        // before the app starts again.
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        BillingManager.productList = ArrayList()
        BillingManager.cachedText = ""
        main = AppStart.untilMainActivity()
        // Waits until the app has registered with the backend and loaded the server list; later
        // steps look both up.
        AppStart.until { backend.users.isNotEmpty() && ServerRepository.servers.isNotEmpty() }
        // The user has granted the VPN consent and notifications.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Drains the screens opened during start-up so next() only returns what the test's own
        // actions open.
        while (next() != null) Unit
    }

    @After
    fun tearDown() {
        // The process ends: its screens stop listening to the app-wide flows the next test's process uses.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main); callActivityOnDestroy(main) }
        // The statics below outlive the test; resetting them keeps one test's VPN status, chosen
        // server and flows out of the next.
        backend.stop()
        BoxService.resetTestState()
        ServiceState.status = Status.Stopped
        AppState.config = AppState.getDefaultConfig()
        AppState.history.clear()
        AppHelper.syncStatusFlow.value = "off" to emptyList()
        AppHelper.languageFlow.value = ""
        AppHelper.loadingFlow.value = false
    }

    /** The next screen the app opened. */
    private fun next(): Intent? = shadowOf(main).nextStartedActivityForResult?.intent

    /**
     * The backend's record for the app's current token; single throws if none or several match.
     */
    private fun user() = backend.users.values.single { it.token == AppHelper.userToken }

    /** Chooses [servers] (as the server screen does) and taps connect. */
    private fun connect(servers: List<ServerInfo>) {
        // The first server is the one connected; the history holds the whole choice.
        AppState.config = servers.first()
        AppState.history = servers.toMutableList()
        main.homeFragment!!.binding!!.connectButton.performClick()
        // The condition is never true, so this only lets the app run for 3 seconds before the test
        // continues.
        AppStart.until(3_000) { false }
    }

    private fun paywall(intent: Intent): PremiumActivity =
        Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get().also { p ->
            AppStart.until { p.pendingPurchase != null }
        }

    @Test
    fun aPurchaseTheStoreGivesIsVerifiedAndMakesTheUserVipWithoutOneTheUserStaysFree() {
        backend = AppStart.startBackend()
        start()
        // A first open two days ago (2 × 86_400_000 ms = 48 h) puts the user past the point where
        // ads may show.
        PreferenceStore.getInstance().putLong("app_first_open_time_for_pay", System.currentTimeMillis() - 2 * 86_400_000L)
        assertTrue(AdManager.canShowAd(3))

        // A free user's premium server opens the paywall, which lists the store's product with the configured offer.
        val premium = listOf(ServerRepository.servers.first { it.isPremium })
        connect(premium)
        assertEquals("This is currently a VIP node", ShadowToast.getTextOfLatestToast())
        val intent = next()!!
        val paywall = paywall(intent)
        assertEquals(1, paywall.adapter.itemCount)
        // The paywall picks the configured "year28off" offer for this product.
        assertEquals("vip_year_a" to "year28off", paywall.pendingPurchase!!.let { it.first.productId to it.second.offerId })

        // Nothing bought: the store's flow ends unpaid, the paywall stays and the user stays free.
        val buy = (paywall.binding as LottieListBinding).titleView
        buy.performClick()
        AppStart.until { paywall.viewModel.loading.value == false && backend.calls.contains("p_create_billing") }
        // Two extra seconds let any late result from the unpaid flow arrive before the asserts
        // below.
        AppStart.until(2_000) { false }
        assertFalse(paywall.isFinishing)
        assertFalse(backend.calls.contains("p_google_sub"))
        assertFalse(AppHelper.loadingFlow.value)
        assertEquals(0L, user().vipUntil)

        // Bought: the server verifies it, the paywall closes and the main screen makes the user VIP.
        val given = BillingClient.giveTestPurchase("vip_year_a")
        buy.performClick()
        AppStart.until { paywall.isFinishing }
        // 1004 is the result code for a completed purchase; the main screen receives it below.
        assertEquals(1004, shadowOf(paywall).resultCode)
        // The receipt the server stores is the token the store gave for the purchase.
        assertEquals(given.purchaseToken, backend.purchases.single()["receipt"])
        // the store's acknowledgement is logged with the purchase's source
        assertEquals("normal", FirebaseAnalytics.getTestEvents().single { it.first == "ua_bill_success" }.second.getString("billsource"))
        shadowOf(main).receiveResult(intent, 1004, null)
        // Receiving the purchase result makes the main screen switch loading on.
        assertTrue(AppHelper.loadingFlow.value)

        // User info (polled every 3 minutes) brings the server's VIP expiry: no more ads, and premium servers connect.
        runBlocking { UserClient.fetchUserInfo() }
        assertTrue(user().vipUntil > System.currentTimeMillis())
        // The server's expiry is stored locally as vip_expiration_time.
        assertEquals(user().vipUntil, PreferenceStore.getInstance().getLong("vip_expiration_time", 0L))
        assertFalse(AdManager.canShowAd(3))
        connect(premium)
        // As VIP, connecting the premium server opens no paywall and asks for the VPN service
        // instead.
        assertEquals(null, next())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null)
    }

    @Test
    fun aFreeUsersPremiumTabListsTheStoreAndABuyThereMakesTheUserVipAndTakesTheTabAwayUntilTheVipEnds() {
        backend = AppStart.startBackend()
        start()
        // A free user has the premium tab between home and mine; it lists the store's products.
        assertEquals(listOf("home", "premium", "mine"), main.titles)
        val tabs = main.binding!!.tabLayout
        tabs.selectTab(tabs.getTabAt(1))
        // The tab change commits the fragment on the main looper, so the fragment is only found
        // after idling.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("premium") as PremiumTabFragment
        AppStart.until { tab.pendingPair != null }
        assertEquals(listOf("vip_year_a"), BillingManager.productList.map { it.productId })
        assertEquals(1, tab.adapter.itemCount)

        // Login, privacy policy and restore (which asks for a login first) open from the tab.
        val views = tab.binding!!
        views.titleView.performClick()
        AppStart.nextStarted(main, LoginActivity::class.java)
        views.errorView.performClick()
        AppStart.nextStarted(main, PrivacyPolicyActivity::class.java)
        // (on a validated network, as a phone's usually is)
        val network = main.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        views.restoreLink.performClick()
        AppStart.nextStarted(main, LoginActivity::class.java)

        // A buy with nothing bought stays unpaid; with a purchase the server verifies it, the user is VIP, the tab goes.
        views.statusText.performClick()
        // until returns whether the condition became true, so the toast text itself is asserted.
        assertTrue(AppStart.until { ShadowToast.getTextOfLatestToast() == "Failed: user canceled" })
        assertEquals(0L, user().vipUntil)
        BillingClient.giveTestPurchase("vip_year_a")
        views.statusText.performClick()
        // Waits until the VIP status has removed the premium tab.
        AppStart.until { main.titles.size == 2 }
        assertTrue(user().vipUntil > System.currentTimeMillis())
        assertEquals(listOf("home", "mine"), main.titles)
        assertEquals(2, tabs.tabCount)

        // The VIP connects a premium server; once the expiry passes, the tab is back and that VPN stops.
        connect(listOf(ServerRepository.servers.first { it.isPremium }))
        // Runs the VPN service the connect asked for, as the system would.
        AppStart.runStartedService()
        assertTrue(AppStart.until { ServiceState.isRunning() })
        // Moving the expiry a second into the past makes the next user-info fetch see the VIP as
        // ended.
        user().vipUntil = System.currentTimeMillis() - 1_000L
        runBlocking { UserClient.fetchUserInfo() }
        assertTrue(AppStart.until { ServiceState.status == Status.Stopped })
        assertEquals(listOf("home", "premium", "mine"), main.titles)
        assertEquals(3, tabs.tabCount)
    }

    @Test
    fun restoreBringsBackTheVipExpiryTheServerHoldsAndATokenItNeverSawStaysFree() {
        backend = AppStart.startBackend()
        start()
        main.homeFragment!!.binding!!.newsButton.performClick()
        val paywall = paywall(next()!!)
        val restore = (paywall.binding as LottieListBinding).iconView

        // The store account holds a purchase the server never saw: not verified, the user stays free.
        val owned = BillingClient.giveTestOwnedPurchase("vip_year_a")
        restore.performClick()
        AppStart.until { ShadowToast.getLatestToast() != null }
        assertEquals(paywall.getString(R.string.no_purchases_to_restore), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.calls.contains("p_google_restore"))
        assertFalse(paywall.isFinishing)
        assertFalse(AppHelper.loadingFlow.value)

        // The server holds that purchase, verified for an earlier install with its VIP expiry: restore brings it here.
        (URL(backend.baseUrl() + "/api/u_register/").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; outputStream.close(); inputStream.close()
        }
        val earlier = backend.users.values.single { it.token != AppHelper.userToken }
        // 20 days ahead (20 × 86_400_000 ms).
        earlier.vipUntil = System.currentTimeMillis() + 20 * 86_400_000L
        backend.purchases.add(BackendServer.map("uid", earlier.uid, "order_no", "ORD1", "receipt", owned.purchaseToken))
        val expiry = earlier.vipUntil
        restore.performClick()
        AppStart.until { paywall.isFinishing }
        assertEquals(paywall.getString(R.string.purchase_restored), ShadowToast.getTextOfLatestToast())
        // 1003 is the result code for a restored purchase.
        assertEquals(1003, shadowOf(paywall).resultCode)
        // Restore copies the earlier install's expiry to the current user instead of starting a
        // new period.
        assertEquals(expiry, user().vipUntil)
        assertEquals(expiry, PreferenceStore.getInstance().getLong("vip_expiration_time", 0L))
        assertTrue(AppHelper.loadingFlow.value)
    }

    @Test
    fun theFourKTrialRunsOutStopsTheVpnAndOpensThe4kPaywallWhereABuyIsVerified() {
        backend = AppStart.startBackend()
        @Suppress("UNCHECKED_CAST")
        (backend.servers[3]["follow"] as MutableMap<String, Any>)["Video"] = listOf("Pornhub Ultra HD (4K)")
        start()
        val fourK = ServerRepository.getVideoGroups().entries.single { it.key.name == "Pornhub Ultra HD (4K)" }.value
        // The hub offers the 4K trial (it does so at night), and the trial has its last two seconds left.
        AppHelper.syncStatusFlow.value = "trial" to fourK
        PreferenceStore.getInstance().putLong("free_premium_hub_time", 2_000L)

        // The 4K server connects for free while the trial runs (the system starts the VPN service the app asks for).
        connect(fourK)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.component!!.className) as Class<Service>, service).create().startCommand(0, 1)
        // It runs out while connected: the VPN stops, the trial is over and the 4K paywall opens.
        AppStart.until { AppHelper.freePremiumHubTime == 0L && ServiceState.status == Status.Stopped }
        assertEquals(0L, AppHelper.freePremiumHubTime)
        assertEquals(Status.Stopped, ServiceState.status)
        // The trial's end time is recorded when it runs out, so it lies within the last minute.
        assertTrue(System.currentTimeMillis() - PreferenceStore.getInstance().getLong("free_premium_hub_end_time", 0L) < 60_000L)
        assertFalse(PremiumTrialUtil.isTrialRunning())
        val fourKPaywall = next()!!
        assertEquals(PremiumFor4kActivity::class.java.name, fourKPaywall.component!!.className)
        // With the trial over, connecting the 4K server again opens the regular paywall, not the
        // 4K one.
        connect(fourK)
        assertEquals(PremiumActivity::class.java.name, next()!!.component!!.className)

        // On the 4K paywall a bought offer is verified by the server and closes it as a trial purchase.
        val paywall = Robolectric.buildActivity(PremiumFor4kActivity::class.java, fourKPaywall).setup().get()
        AppStart.until { paywall.selectedOption != null }
        BillingClient.giveTestPurchase("vip_year_a")
        (paywall.binding as LottieDetailBinding).contentRoot.performClick()
        AppStart.until { paywall.isFinishing }
        // 1006 is the result code the 4K paywall uses for a trial purchase.
        assertEquals(1006, shadowOf(paywall).resultCode)
        assertTrue(user().vipUntil > System.currentTimeMillis())
    }
}
