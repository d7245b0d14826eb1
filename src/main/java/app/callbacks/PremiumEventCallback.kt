/*
 * Handles four kinds of events from the premium screen: kinds 0 and 2 add a field to a Bundle,
 * kind 1 hides or shows a view, and any higher kind stores the chosen product and offer as the
 * pending purchase.
 */
package app.callbacks

import android.os.Bundle
import app.common.AppState
import com.pack.deeply.words.pages.activity.PremiumActivity

class PremiumEventCallback(
    private val activity: PremiumActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val bundle = arg as Bundle
                bundle.putString("souce", activity.premiumType)
                return Unit
            }
            1 -> {
                val hide = arg as Boolean
                val binding = activity.binding
                val list = binding?.secondView
                // True hides the view with View.GONE (8), and false shows it with View.VISIBLE
                // (0); nothing happens while the binding is null.
                if (list != null) list.setVisibility(if (hide) 8 else 0)
                return Unit
            }
            2 -> {
                val bundle = arg as Bundle
                // The time since the activity's startTime is turned into a bucket string by
                // AppState before it is stored.
                bundle.putString("times", AppState.getElapsedBucket(activity.startTime))
                return Unit
            }
            else -> {
                // Only the Pair type is checked at runtime; its element types are unchecked, so a
                // wrong pair fails only when the fields are later used.
                @Suppress("UNCHECKED_CAST")
                val pair = arg as kotlin.Pair<com.android.billingclient.api.ProductDetails, com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails>
                activity.pendingPurchase = pair
                return Unit
            }
        }
    }
}
