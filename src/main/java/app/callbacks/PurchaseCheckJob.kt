/*
 * Checks a finished purchase through BillingManager. When the purchase is confirmed, it records a
 * paid event and closes the premium screen with a result code.
 */
package app.callbacks

import com.android.billingclient.api.Purchase
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity

class PurchaseCheckJob(
    private val purchase: Purchase?,
    private val activity: PremiumSimpleActivity
) {

    suspend fun invoke() {
        // A null purchase returns at once and leaves the loading flag untouched.
        val p = purchase ?: return

        val valid = BillingManager.queryPurchases(
            BillingManager.cachedText,
            p.purchaseToken
        )
        // Loading is cleared whether or not the check passed, and postValue lets this run off the
        // main thread.
        activity.viewModel.loading.postValue(false)
        if (valid) {
            activity.run {
                pendingPair?.let { params ->
                    val tracker = EventTracker()
                    tracker.register("paid") {
                        it.putString("skuid", params.first.productId)
                        it.putString("sourcepage", premiumType)
                    }
                    EventTracker.sendAll(tracker)
                }
                // The serverlist source gets result 1004 and every other source gets 1003, both
                // set just before finish.
                if (premiumType == "serverlist")
                    setResult(1004)
                else
                    setResult(1003)
                finish()
            }
        }
    }
}
