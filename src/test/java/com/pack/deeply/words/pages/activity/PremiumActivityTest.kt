package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import app.purchase.BillingManager
import com.android.billingclient.api.BillingClient
import com.pack.deeply.words.AppStart
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The one-offer paywalls on the Play Billing stand-in (the product-list paywall: PurchaseFromStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // AppHelper gets its application before the billing manager and the screens start.
        AppStart.setAppHelperApplication()
        // Billing test state is cleared and the manager's client dropped, so no client carries
        // over from an earlier test in this JVM.
        BillingClient.resetTestState()
        BillingManager.init(app)
        BillingManager.billingClient = null
    }

    @Test
    fun theOneOfferPaywallsShowTheirOffer() {
        val buy = Robolectric.buildActivity(PremiumBuyActivity::class.java).setup().get()
        val simple = Robolectric.buildActivity(PremiumSimpleActivity::class.java,
            Intent(app, PremiumSimpleActivity::class.java).putExtra("type", "home")).setup().get()
        // Offers load asynchronously; the assertions wait until both screens have picked one.
        AppStart.until { buy.selectedOption != null && simple.pendingPair != null }
        assertEquals("7dfree", buy.selectedOption?.second?.offerId)
        // The simple paywall's pending pair is a product and an offer: vip_year_a with 3dfree.
        assertEquals("vip_year_a" to "3dfree", simple.pendingPair?.let { it.first.productId to it.second.offerId })
        assertEquals("home", simple.premiumType)
    }
}
