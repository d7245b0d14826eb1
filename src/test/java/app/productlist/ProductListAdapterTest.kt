/*
 * Queries product details for one subscription id from the test BillingClient and sets
 * purchasePrices. It then hands the details to ProductListAdapter and binds the single row by
 * hand. The test checks that the row's title comes from the config entry and that it shows the
 * offer named by the entry's tag. That offer must also be reported through onItemSelected, and
 * position 0 must be selected without any tap. storeProducts must run before setData, because
 * setData needs the details it collects.
 */
package app.productlist

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import app.instances.OfferRequest
import app.instances.purchasePrices
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paywall list: one row per product, shown with the offer its SKU config entry names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductListAdapterTest {

    /**
     * `found` is filled only inside the connection and query callbacks, after the main looper is
     * idled. If the query never answers, the function returns the empty list it started with.
     */
    private fun storeProducts(): List<ProductDetails> {
        val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).enablePendingPurchases()
            .setListener { _, _ -> }.build()
        var found: List<ProductDetails> = emptyList()
        client.startConnection(object : com.android.billingclient.api.BillingClientStateListener {
            override fun onBillingSetupFinished(result: com.android.billingclient.api.BillingResult) {
                val product = QueryProductDetailsParams.Product.newBuilder().setProductId("vip_year_a")
                    .setProductType("subs").build()
                client.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                ) { _, details -> found = details }
            }
            override fun onBillingServiceDisconnected() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    @Test
    fun aRowShowsTheConfiguredTrialOfferAndPreselectsIt() {
        // The SKU config lists the product with its base plan ("offerId") and offer ("tag").
        purchasePrices = listOf(OfferRequest(true, "vip_year_a", "vip-year", "Yearly", "7dfree"))
        val adapter = ProductListAdapter(ArrayList())
        var selected: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>? = null
        adapter.onItemSelected = { selected = it }
        // The unchecked cast only satisfies setData's declared element type; the list still holds
        // ProductDetails.
        adapter.setData(storeProducts() as List<Nothing>, emptyList())
        assertEquals(1, adapter.itemCount)

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, 0) as ItemViewHolder
        adapter.onBindViewHolder(holder, 0)

        assertEquals("Yearly", holder.itemViewBinding.titleView.text.toString())
        // The discount line shows trial text for the 7dfree offer, not a price cut.
        assertEquals("week free trial", holder.itemViewBinding.discountView.text.toString())
        // Only the price prefix is checked, so the period text after the slash may vary.
        assertTrue(holder.itemViewBinding.periodView.text.startsWith("$59.99/"))
        // onItemSelected fired during setData or bind, before any tap, with the configured offer.
        assertEquals("7dfree", selected?.second?.offerId)
        assertEquals(0, adapter.selectedPosition)
    }
}
