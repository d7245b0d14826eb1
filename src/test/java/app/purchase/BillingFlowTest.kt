package app.purchase

import android.app.Activity
import android.os.Looper
import app.auth.UserClient
import app.common.AppHelper
import backend.BackendServer
import com.pack.deeply.words.AppStart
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
 * Purchases through the app's own flow on the Play Billing stand-in and the backend stand-in: a token the server
 * never saw is not verified; with nothing bought the flow ends unpaid (a bought one: PremiumActivityTest).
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
        AppStart.setAppHelperApplication()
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
    fun aTokenTheServerNeverSawIsNotVerified() {
        val given = BillingClient.giveTestOwnedPurchase("vip_year_a")
        assertFalse(await { BillingManager.queryPurchases("ORD-unknown", given.purchaseToken) })
        assertFalse(AppHelper.loadingFlow.value)
    }

    @Test
    fun withNoPurchaseTheFlowEndsUnpaidTheUserStaysFreeAndRestoreFindsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val product = await { BillingManager.querySubscriptionDetails("vip_year_a") }.first()
        var result: Triple<Boolean, Int, Purchase?>? = null
        BillingManager.pendingCallback = { ok, code, purchase -> result = Triple(ok, code, purchase) }
        await { BillingManager.launchPurchaseFlow(activity, product, product.subscriptionOfferDetails!!.first()) }
        await { while (result == null) kotlinx.coroutines.delay(10) }
        assertEquals(Triple(false, BillingClient.BillingResponseCode.USER_CANCELED, null), result)
        assertFalse(await { BillingManager.restorePurchases() })
        assertFalse(AppHelper.loadingFlow.value)
    }
}
