package app.purchase

import android.app.Activity
import android.os.Looper
import app.auth.UserClient
import app.common.AppHelper
import app.premium.PremiumViewModel
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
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

/**
 * Purchases through the app's own flow on the Play Billing stand-in and the backend stand-in: a purchase
 * the test hands to the store is verified by the server and makes the user VIP; an unknown token is not.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class BillingFlowTest {
    private lateinit var backend: BackendServer

    /** Runs [block] off the main thread while the main looper (where the store answers) keeps turning. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    @Before
    fun setUp() {
        BillingClient.resetTestState()
        backend = BackendServer.start(0)
        System.setProperty("api.base.url", backend.baseUrl())
        BillingManager.init(RuntimeEnvironment.getApplication())
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        BillingManager.cachedText = ""
        AppHelper.loadingFlow.value = false
        await { UserClient.registerUser() }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun aPurchaseGivenToTheStoreIsVerifiedByTheServerAndMakesTheUserVip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val product = await { BillingManager.querySubscriptionDetails("vip_year_a") }.first()
        val offer = product.subscriptionOfferDetails!!.first { it.offerId == null }
        val given = BillingClient.giveTestPurchase("vip_year_a")
        var result: Triple<Boolean, Int, Purchase?>? = null
        BillingManager.pendingCallback = { ok, code, purchase -> result = Triple(ok, code, purchase) }

        // The app's flow: the server opens a billing order, then the store's purchase flow runs.
        var accepted = false
        PremiumViewModel().requestBilling("vip_year_a") { accepted = it }
        await { while (!accepted && BillingManager.cachedText.isEmpty()) kotlinx.coroutines.delay(10) }
        assertTrue(accepted)
        await { BillingManager.launchPurchaseFlow(activity, product, offer) }
        await { while (result == null) kotlinx.coroutines.delay(10) }
        assertTrue(result!!.first)
        assertEquals(given.purchaseToken, result!!.third!!.purchaseToken)

        assertTrue(await { BillingManager.queryPurchases(BillingManager.cachedText, given.purchaseToken) })
        // The server now holds the purchase: its VIP expiry reaches the app's VIP flag.
        assertTrue(await { BillingManager.restorePurchases() })
        assertTrue(AppHelper.loadingFlow.value)
    }

    @Test
    fun aTokenTheServerNeverSawIsNotVerified() {
        val given = BillingClient.giveTestOwnedPurchase("vip_year_a")
        assertFalse(await { BillingManager.queryPurchases("ORD-unknown", given.purchaseToken) })
        assertFalse(AppHelper.loadingFlow.value)
    }
}
