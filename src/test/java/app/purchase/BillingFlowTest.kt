package app.purchase

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.common.AppHelper
import com.pack.deeply.words.AppStart
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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

/** BillingManager's purchase flow on the Play Billing stand-in, which holds no purchase: the user stays free. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingFlowTest {
    /** Runs [block] off the main thread while the main looper (where the store answers) keeps turning. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        val end = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    @Before
    fun setUp() {
        AppStart.setAppHelperApplication()
        BillingClient.resetTestState()
        BillingManager.init(RuntimeEnvironment.getApplication())
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        AppHelper.loadingFlow.value = false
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
