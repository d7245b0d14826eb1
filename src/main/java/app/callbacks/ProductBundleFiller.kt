/*
 * Writes four string parameters into an event bundle, taken from the chosen product and its
 * subscription offer.
 */
package app.callbacks

import android.os.Bundle
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

/** Fills the analytics bundle of a premium-tab purchase event (6 pay_click, 7 paid): product, offer type and period. */
class ProductBundleFiller(
    private val skuPair: Pair<ProductDetails, OfferDetails>,
    private val mode: Int
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("skuid", skuPair.first.productId)
        val offer = skuPair.second
        // No tag gives normal, a tag containing "off" gives discount, and any other tag gives
        // trial; e.g. "50off" gives discount.
        bundle.putString(
            "skutype",
            if (offer.offerTag.isNullOrEmpty()) "normal" else if (offer.offerTag!!.contains("off")) "discount" else "trial"
        )
        // Any base plan id without "year" in it reports month.
        bundle.putString("period", if (offer.basePlanId.contains("year")) "year" else "month")
        bundle.putString("sourcepage", "premium_tab")
    }
}
