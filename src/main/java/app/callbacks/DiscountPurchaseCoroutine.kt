/*
 * Checks the purchase against the store and, on a positive answer, reports a "paid" event and
 * resets the activity's countdown on the main thread. A null purchase ends the call at once. The
 * product id comes from BillingManager.cachedText, not from the purchase itself.
 */
package app.callbacks

import com.android.billingclient.api.Purchase
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import app.purchase.BillingManager
import app.purchase.EventTracker as EventReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiscountPurchaseCoroutine(private val purchase: Purchase?,
                                private val activity: DiscountRedemptionActivity){

    // Verifies the purchase token; on success reports the payment and continues on the main thread.
    suspend operator fun invoke() {
            // The local val shadows the nullable property, so the lines below work with a non-null
            // Purchase.
            val purchase = purchase ?: return

            val productIdentifier: String = BillingManager.cachedText
            val purchaseToken = purchase.purchaseToken

            val queriesSubscription: Boolean = BillingManager.queryPurchases(productIdentifier, purchaseToken)
            if (queriesSubscription) {
                // The event is sent only when an offer is selected, but the countdown reset below
                // runs either way.
                activity.selectedOffer?.let {
                    val event = EventReport()
                    event.register("paid", PurchaseEventParams(it, 1))
                    EventReport.sendAll(event)
                }
                    withContext(Dispatchers.Main) {
                        activity.CountdownResetCoroutine()
                    }
            }
    }
}
