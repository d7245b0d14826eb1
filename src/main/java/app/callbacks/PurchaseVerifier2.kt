/*
 * Confirms a completed purchase by querying the billing manager with its token. The loading flag
 * is cleared either way; only a positive result sends a paid event for the saved selection and
 * finishes the screen with result 1006.
 */
package app.callbacks

import app.purchase.BillingManager
import app.purchase.EventTracker
import com.android.billingclient.api.Purchase
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity

suspend fun verifyPurchase(p: Purchase?, activity: PremiumFor4kActivity) {
    val purchase = p
    // A null purchase returns here, leaving the loading flag untouched.
    purchase ?: return
    val result = BillingManager.queryPurchases(
        cachedText = BillingManager.cachedText,
        token = purchase.purchaseToken
    )
    with(activity) {
        viewModel.loading.postValue(false)
        if (result) {
            selectedOption?.let {
                val tracker = EventTracker()
                tracker.register("paid", PurchaseEventParams(it, 5))
                EventTracker.sendAll(tracker)
            }
            setResult(1006)
            finish()
        }
    }
}
