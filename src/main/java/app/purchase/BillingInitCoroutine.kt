/*
 * Sets up billing by acknowledging purchases and querying the "normal" purchase state when a
 * client exists, ignoring any exception.
 */
package app.purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun billingInit() {
    try {
        val billingClient = BillingManager.ensureClient()
        if (billingClient != null) {
            BillingManager.acknowledgeAll()
            BillingManager.queryPurchaseState("normal")
        }
    } catch (e: Exception) {
        // Billing setup failures are not fatal here.
    }
    // Starts the deferred IO task only when no previous one is still running, so repeated calls do
    // not stack duplicate jobs.
    if (BillingManager.paymentStore?.isActive != true) {
        BillingManager.paymentStore = BillingManager.scope.launch(Dispatchers.IO, block = DeferredTaskCoroutine(2, null))

    }

}
