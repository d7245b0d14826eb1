/*
 * Asks BillingManager for the subscription list, then suspends the caller while it collects
 * BillingManager.lock through a ResultCollector for the activity with kind 2.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import app.purchase.BillingManager
import flow.ResultCollector

class DiscountRedemptionCoroutine(
    private val activity: DiscountRedemptionActivity
) {
    // Collecting the shared flow never completes.
    suspend operator fun invoke() {
        BillingManager.getSubscriptionList()
        BillingManager.lock.collect(ResultCollector(activity, 2))
    }

}
