package app.purchase

import B6.X_2
import kotlinx.coroutines.launch

suspend fun billingInit() {
    // Purchases are acknowledged before querying state, and only when a client is available.
    try {
        val billingClient = BillingManager.ensureClient()
        if (billingClient != null) {
            BillingManager.acknowledgeAll()
            BillingManager.queryPurchaseState("normal")
        }
    } catch (e: Exception) {
        // Billing setup failures are not fatal here.
    }
    // Only one deferred task runs at a time; it starts even if billing setup failed.
    if (BillingManager.lock?.isActive != true) {
        BillingManager.lock = BillingManager.getScope().launch(X_2.c, block = DeferredTaskCoroutine(2, null))

    }

}
