/*
 * Writes analytics parameters for a subscription offer into a Bundle: product id, offer kind,
 * billing period, a fixed source page and the activity's premium type.
 */
package app.callbacks

import android.os.Bundle
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

// 为订阅事件填充商品参数
class SkuEventBundleFiller(private val productPair: Pair<ProductDetails, OfferDetails>, private val offer: OfferDetails, private val activity: PremiumSimpleActivity) : (Bundle) -> Unit {
    /**
     * productPair supplies only the product id; every offer field comes from the separate offer
     * argument.
     */
    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "skuid",
            productPair.first.productId
        )
        bundle.putString(
            "skutype",
            offer.offerId.let {
                // A null or empty offerId counts as "normal", an id containing "off" as
                // "discount", and any other id as "trial".
                when {
                    it.isNullOrEmpty() -> "normal"
                    it.contains("off") -> "discount"
                    else -> "trial"
                }
            }
        )
        bundle.putString(
            "period",
            if (offer.basePlanId.contains("year")) "year" else "month"
        )
        bundle.putString(
            "sourcepage",
            "simple"
        )
        bundle.putString(
            "source",
            activity.premiumType
        )
    }
}
