/*
 * Registers a user against a local BackendServer and gives the billing client an owned purchase.
 * It then calls BillingManager.queryPurchases with an order number the server has no record of.
 * The result must be false and the loading flag must stay off. setUp points api.base.url at the
 * server before BillingManager.init and clears BillingManager's client, last purchase and cached
 * text, so nothing carries over between tests. tearDown stops the server and clears the property.
 */
package app.purchase

import android.os.Looper
import app.auth.UserClient
import app.common.AppHelper
import backend.BackendServer
import com.pack.deeply.words.AppStart
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The server's verification (p_google_sub) of a purchase it holds no billing order for: not verified, the user stays
 * free (the purchase flows themselves: PurchaseFromStartTest).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class BillingFlowTest {
    private lateinit var backend: BackendServer

    /** Runs [block] off the main thread while the main looper (where the store answers) keeps turning. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        // The block runs on IO so that this thread stays free to turn the main looper. A block
        // waiting on a main-looper callback could not finish if it ran here.
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        val deadline = System.currentTimeMillis() + 20_000
        // The loop polls every 5 ms for up to 20 s. After the deadline it stops idling, and
        // job.await blocks until the job ends on its own.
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
        // Port 0 gives the server a free port, and its base URL is read back on the next line.
        backend = BackendServer.start(0)
        System.setProperty("api.base.url", backend.baseUrl())
        BillingManager.init(RuntimeEnvironment.getApplication())
        BillingManager.billingClient = null
        BillingManager.lastPurchase = null
        BillingManager.cachedText = ""
        AppHelper.loadingFlow.value = false
        // A registered user is in place before any test queries purchases.
        await { UserClient.registerUser() }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun aPurchaseWithoutTheServersBillingOrderIsNotVerified() {
        // The token comes from the billing client, but the order number passed next is one the
        // server never issued.
        val given = BillingClient.giveTestOwnedPurchase("vip_year_a")
        assertFalse(await { BillingManager.queryPurchases("ORD-unknown", given.purchaseToken) })
        assertFalse(AppHelper.loadingFlow.value)
    }
}
