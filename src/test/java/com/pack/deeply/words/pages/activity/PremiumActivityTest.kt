package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.auth.UserClient
import app.common.AppHelper
import com.pack.deeply.words.AppStart
import app.databinding.LottieListBinding
import app.purchase.BillingManager
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.pack.deeply.words.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The paywalls as a free user meets them, on the Play Billing stand-in (nothing bought unless a test gives it) and the
 * backend stand-in, where the buy button opens a billing order (p_create_billing) before the store's flow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    @Before
    fun setUp() {
        AppStart.setAppHelperApplication()
        BillingClient.resetTestState()
        // The store also sells the offers the app's built-in SKU config names (year28off, the simple screen's 3dfree).
        BillingClient.addTestSubscriptionOffer("vip_year_a", "vip-year", "year28off", "42.99/P1Y", "59.99/P1Y")
        BillingClient.addTestSubscriptionOffer("vip_year_a", "vip-year", "3dfree", "0/P3D", "59.99/P1Y")
        BillingManager.init(app)
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        BillingManager.productList = ArrayList()
        AppHelper.loadingFlow.value = false
        backend = BackendServer.start(0)
        System.setProperty("api.base.url", backend.baseUrl())
        await { UserClient.registerUser() }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("api.base.url")
    }

    private fun open(): PremiumActivity = Robolectric.buildActivity(PremiumActivity::class.java,
        Intent(app, PremiumActivity::class.java).putExtra("type", "serverlist")).setup().get()

    @Test
    fun aFreeUserSeesTheProductsWithTheConfiguredOfferChosen() {
        val activity = open()
        until { activity.pendingPurchase != null }
        assertEquals(1, activity.adapter.itemCount)
        assertEquals("vip_year_a" to "year28off", activity.pendingPurchase?.let { it.first.productId to it.second.offerId })
        assertEquals("serverlist", activity.premiumType)
        assertFalse(AppHelper.loadingFlow.value)
    }

    @Test
    fun aPurchaseGivenToTheStoreIsVerifiedAndClosesThePaywallAsVip() {
        val activity = open()
        until { activity.pendingPurchase != null }
        BillingClient.giveTestPurchase(activity.pendingPurchase!!.first.productId)
        (activity.binding as LottieListBinding).titleView.performClick()
        until { activity.isFinishing }
        assertEquals(1004, shadowOf(activity).resultCode)
        // The server holds the verified purchase: a restore brings its VIP expiry to the app.
        assertTrue(await { BillingManager.restorePurchases() })
        assertTrue(AppHelper.loadingFlow.value)
    }

    @Test
    fun aRestoreWithNoPurchaseSaysSo() {
        val activity = open()
        (activity.binding as LottieListBinding).iconView.performClick()
        until { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.no_purchases_to_restore), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(AppHelper.loadingFlow.value)
    }

    @Test
    fun theOneOfferPaywallsShowTheirOffer() {
        val buy = Robolectric.buildActivity(PremiumBuyActivity::class.java).setup().get()
        val fourK = Robolectric.buildActivity(PremiumFor4kActivity::class.java).setup().get()
        val simple = Robolectric.buildActivity(PremiumSimpleActivity::class.java,
            Intent(app, PremiumSimpleActivity::class.java).putExtra("type", "home")).setup().get()
        until { buy.selectedOption != null && fourK.selectedOption != null && simple.pendingPair != null }
        assertEquals("7dfree", buy.selectedOption?.second?.offerId)
        assertEquals("year50off", fourK.selectedOption?.second?.offerId)
        assertEquals("vip_year_a" to "3dfree", simple.pendingPair?.let { it.first.productId to it.second.offerId })
        assertEquals("home", simple.premiumType)
    }
}
