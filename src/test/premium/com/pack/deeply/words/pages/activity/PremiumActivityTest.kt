package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Toast
import app.auth.UserClient
import app.common.AppHelper
import app.databinding.LottieListBinding
import app.purchase.BillingManager
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

/** The paywall's buy button, which opens a billing order on the server (p_create_billing) before the store's flow. */
@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {
    private lateinit var backend: BackendServer

    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    private fun until(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    @Before
    fun setUp() {
        BillingClient.resetTestState()
        // The store also sells the offer the app's built-in SKU config selects.
        BillingClient.addTestSubscriptionOffer("vip_year_a", "vip-year", "year28off", "42.99/P1Y", "59.99/P1Y")
        backend = BackendServer.start(0)
        System.setProperty("api.base.url", backend.baseUrl())
        BillingManager.init(RuntimeEnvironment.getApplication())
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        BillingManager.productList = ArrayList()
        await { UserClient.registerUser() }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("api.base.url")
    }

    private fun open(): PremiumActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PremiumActivity::class.java).putExtra("type", "serverlist")
        return Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutAPurchaseBuyingLeavesTheUserFree() {
        val activity = open()
        until { activity.pendingPurchase != null }
        (activity.binding as LottieListBinding).titleView.performClick()
        until { shadowOf(activity).resultCode != 0 || ShadowToast.getLatestToast() != null }
        assertFalse(activity.isFinishing)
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
}
