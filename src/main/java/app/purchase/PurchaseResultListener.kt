/*
 * Handles the billing result for one purchase. It records success in a shared flag and, on
 * success, stores the purchase as BillingManager's last purchase. It then sends a success or fail
 * analytics event tagged with the source, and finally posts the flag together with the response
 * code to the waiting continuation.
 */
package app.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class PurchaseResultListener(
    val success: Ref.BooleanRef,
    val purchase: Purchase,
    val source: String,
    val continuation: CancellableContinuation<Pair<Boolean, Int>>
) {
    fun onBillingResult(billingResult: BillingResult) {
        // The flag is written into the caller's shared ref, so the caller can read it after this
        // returns.
        success.element = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (success.element) {
            BillingManager.lastPurchase = purchase
            // An empty source sends no analytics event.
            if (source.isNotEmpty()) {
                EventTracker.sendAll(
                    EventTracker().apply {
                        register("ua_bill_success") {
                            it.putString("billsource", source)
                        }
                    }
                )
            }
        } else {
            if (source.isNotEmpty()) {
                EventTracker.sendAll(
                    EventTracker().apply {
                        register("ua_bill_fail") {
                            it.putString("billsource", source)
                        }
                    }
                )
            }
        }
        // This is posted for both outcomes; a failed purchase posts false along with its non-OK
        // code.
        BillingManager.post(continuation, Pair(success.element, billingResult.responseCode))
    }
}
