/*
 * Requests the subscription list, then suspends collecting BillingManager.lock into a mode-3
 * ResultCollector bound to the premium activity.
 */
package app.callbacks

import app.purchase.BillingManager
import com.pack.deeply.words.pages.activity.PremiumActivity
import flow.ResultCollector

class PremiumRestoreCoroutine(private val activity: PremiumActivity) {

    suspend fun run() {
        BillingManager.getSubscriptionList()
        BillingManager.lock.collect(ResultCollector(activity, 3))
    }
}
