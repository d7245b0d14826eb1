/*
 * Fills an analytics Bundle for a chosen subscription offer. Every branch writes the product id,
 * an offer type and a billing period taken from the offer, then a sourcepage and source picked by
 * fmId. Values 0 and 1 map to redeem, 2 and 3 to ph_pay, 4 and 5 to ph_trial, and 6 or any other
 * value to tab with source tabbar. As a (Bundle) -> Unit, an instance can be passed wherever such
 * a callback is expected.
 */
package app.callbacks

import android.os.Bundle
import com.android.billingclient.api.ProductDetails as ProductInfo
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

class PurchaseEventParams(
    private val skuAndOffer: Pair<ProductInfo, OfferDetails>,
    private val fmId: Int
) : (Bundle) -> Unit {
    override fun invoke(p0: Bundle) {
        // Only sourcepage and source differ between branches; the three product fields are
        // computed the same way in each one.
        when (fmId) {
            0 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "redeem")
                putString("source", "redeem")
            }

            1 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "redeem")
                putString("source", "redeem")
            }

            2 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "ph_pay")
                putString("source", "ph_pay")
            }

            3 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString(
                    "sourcepage",
                    "ph_pay"
                )
                putString("source", "ph_pay")
            }

            4 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString(
                    "sourcepage",
                    "ph_trial"
                )
                putString("source", "ph_trial")
            }

            5 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "ph_trial")
                putString("source", "ph_trial")
            }

            6 -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "tab")
                putString("source", "tabbar")
            }

            else -> p0.run {
                putString("skuid", skuAndOffer.first.productId)
                putString("skutype", getOfferType(skuAndOffer.second.offerId))
                putString("period", getPeriod(skuAndOffer.second.basePlanId))
                putString("sourcepage", "tab")
                putString("source", "tabbar")
            }
        }
    }

    // offers whose id contains "off" are discounts, other offers are trials
    private fun getOfferType(offerId: String?): String {
        // A null or empty offer id gives normal. The check is a case-sensitive substring match, so
        // "intro-off" gives discount while "OFF50" gives trial.
        return if (!offerId.isNullOrEmpty()) {
            if (offerId.contains("off")) "discount" else "trial"
        } else {
            "normal"
        }
    }

    /**
     * Any base plan id containing "year", such as "yearly-plan", gives year; every other id, such
     * as "monthly-basic", gives month.
     */
    private fun getPeriod(basePlanId: String): String {
        return if (basePlanId.contains("year")) "year" else "month"
    }
}
