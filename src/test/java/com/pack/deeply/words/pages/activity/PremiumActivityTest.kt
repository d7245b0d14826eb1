package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.common.AppHelper
import com.pack.deeply.words.AppStart
import app.databinding.LottieListBinding
import app.purchase.BillingManager
import com.android.billingclient.api.BillingClient
import com.pack.deeply.words.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The paywalls as a free user meets them, on the Play Billing stand-in (nothing bought). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumActivityTest {
    private val app = RuntimeEnvironment.getApplication()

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
