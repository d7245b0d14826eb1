/*
 * Chooses the purchase to report after a purchase flow. On OK it acknowledges purchases in order
 * and stops at the first one acknowledged. On ITEM_ALREADY_OWNED it queries the purchase state
 * instead. The result then goes to the pending callback.
 */
package app.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

suspend fun BillingManager.selectPurchase(
    it: BillingResult,
    purchases: List<Purchase>,
    purchase: Ref.ObjectRef<Purchase?>
) {
    val success = when (it.responseCode) {
        BillingClient.BillingResponseCode.OK -> {
            var result = false
            // Stops at the first purchase that was acknowledged successfully.
            for (p in purchases) {
                val r = acknowledgePurchase(p, it, "normal")
                if (r.first) {
                    // An acknowledged purchase is selected only when cachedText is non-empty, and
                    // the loop stops in either case.
                    if (cachedText.isNotEmpty()) {
                        purchase.element = p
                        log("selectPurchase " + purchase.element?.products)
                        result = true
                    }
                    break
                }
            }
            result
        }

        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
            BillingManager.queryPurchaseState("normal")
        }

        else -> {
            false
        }
    }
    // Nothing is called when no callback is pending, and the purchase passed on may be null.
    pendingCallback?.invoke(
        success,
        it.responseCode,
        purchase.element,
    )
}
