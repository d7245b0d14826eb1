package com.pack.deeply.words.pages.activity

import android.content.Intent
import android.os.Looper
import app.common.AppHelper
import app.purchase.BillingManager
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The one-offer paywalls load the offer they sell from the store. */
@RunWith(RobolectricTestRunner::class)
class PaywallScreensTest {
    private lateinit var backend: BackendServer

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    @Before
    fun setUp() {
        BillingClient.resetTestState()
        backend = BackendServer.start(0)
        System.setProperty("api.base.url", backend.baseUrl())
        BillingManager.init(RuntimeEnvironment.getApplication())
        BillingManager.billingClient = null
    }

    @After
    fun tearDown() { backend.stop(); System.clearProperty("api.base.url") }

    @Test
    fun theBuyScreenSellsTheSevenDayTrial() {
        val a = Robolectric.buildActivity(PremiumBuyActivity::class.java).setup().get()
        until { a.selectedOption != null }
        assertEquals("7dfree", a.selectedOption?.second?.offerId)
    }

    @Test
    fun the4kScreenSellsTheHalfPriceYear() {
        val a = Robolectric.buildActivity(PremiumFor4kActivity::class.java).setup().get()
        until { a.selectedOption != null }
        assertEquals("year50off", a.selectedOption?.second?.offerId)
    }

    @Test
    fun theSimpleScreenSellsTheRemoteSimpleSku() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PremiumSimpleActivity::class.java).putExtra("type", "home")
        val a = Robolectric.buildActivity(PremiumSimpleActivity::class.java, intent).setup().get()
        until { a.pendingPair != null }
        assertEquals("home", a.premiumType)
        assertEquals("vip_year_a", a.pendingPair?.first?.productId)
    }
}
