/*
 * Fills an analytics Bundle that describes a chosen subscription product and offer for the premium
 * screen. It writes the product id, an offer type derived from the first offer tag, a billing
 * period derived from the base plan id, the source page, and the activity's premium type. Both
 * mode branches write the same five entries.
 */
package app.callbacks

import android.os.Bundle
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

/** The first tag of the offer; no tag reads as a plain (normal) offer. */
val OfferDetails.offerTag: String? get() = offerTags.firstOrNull()

/**
 * Invoked with the Bundle to fill; entries with the same keys already in the Bundle are
 * overwritten.
 */
class PurchaseBundleFiller(
    private val skuPair: Pair<ProductDetails, OfferDetails>,
    private val activity: PremiumActivity,
    private val mode: Int
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        when (mode) {
            0 -> {
                bundle.putString("skuid", skuPair.first.productId)
                val pair2 = skuPair.second
                // The offer type comes from the first tag: none or empty gives "normal", one
                // containing "off" gives "discount", and any other gives "trial".
                bundle.putString(
                    "skutype",
                    if (pair2.offerTag
                            .isNullOrEmpty()
                    ) "normal" else if (pair2.offerTag!!
                            .contains("off")
                    ) "discount" else "trial"
                )
                // For example, the base plan "premium-yearly" contains "year" and gives "year",
                // while "premium-weekly" gives "month".
                bundle.putString(
                    "period",
                    if (pair2.basePlanId.contains("year")) "year" else "month"
                )
                bundle.putString(
                    "sourcepage",
                    "premium"
                )
                // The source is the activity's premiumType, read at invoke time.
                bundle.putString(
                    "source",
                    activity.premiumType
                )
            }
            else -> {
                bundle.putString("skuid", skuPair.first.productId)
                val pair = skuPair.second
                bundle.putString(
                    "skutype",
                    if (pair.offerTag.isNullOrEmpty()) "normal" else
                        if (pair.offerTag!!.contains("off")) "discount" else "trial",
                )
                bundle.putString(
                    "period",
                    if (pair.basePlanId.contains("year")) "year" else "month"
                )
                bundle.putString(
                    "sourcepage",
                    "premium"
                )
                bundle.putString(
                    "source",
                    activity.premiumType
                )
            }
        }
    }
}
