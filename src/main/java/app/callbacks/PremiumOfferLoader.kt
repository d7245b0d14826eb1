/*
 * Looks up the requested subscription product, stores the matching offer on the activity, then has
 * PremiumPriceLoader fill the price views on the main thread.
 */
package app.callbacks

import app.purchase.BillingManager
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.instances.OfferRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumOfferLoader(private val request: OfferRequest?, private val activity: PremiumSimpleActivity) {
    suspend fun load() {
        // Any failure, including an empty product list at index 0, ends load() silently without
        // refreshing prices.
        kotlin.runCatching {
            val billingManager = BillingManager
            // A null request returns from load() itself, leaving pendingPair untouched.
            val offerRequest = request ?: return
            val currentPlatProduct = offerRequest.productId
            billingManager.querySubscriptionDetails(currentPlatProduct)[0].let { product ->
                kotlin.runCatching {
                    product.subscriptionOfferDetails?.firstOrNull {
                        // A match needs basePlanId equal to offerId and offerId equal to tag; with
                        // no match, pendingPair becomes null.
                        it.basePlanId == offerRequest.offerId && it.offerId == offerRequest.tag
                    }?.let {
                        Pair(product, it)
                    }
                }.getOrNull().also { activity.pendingPair = it }
            }
            withContext(Dispatchers.Main) { PremiumPriceLoader(activity).load() }
        }
    }
}
