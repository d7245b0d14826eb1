/*
 * Restores purchases through BillingManager while loading is shown, then reports the outcome. On
 * success it sends an event, shows a toast and closes the screen with a result code. On failure it
 * sends a different event and a toast.
 */
package app.callbacks

import android.widget.Toast
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumActivity

class RestorePurchasesTask(private val activity: PremiumActivity) {
    suspend fun run() {
        activity.viewModel.loading.value = true
        val restored = BillingManager.restorePurchases()
        // Loading is cleared as soon as restorePurchases returns, before either branch.
        activity.viewModel.loading.value = false
        if (restored) {
            // The event is registered with an empty filler and sent at once through sendAll.
            EventTracker().apply { register("ua_paid_restore1") {} }.also { EventTracker.sendAll(it) }
            Toast.makeText(
                activity,
                activity.getString(R.string.purchase_restored),
                Toast.LENGTH_SHORT
            ).show()
            // 1004 when opened from the server list, 1003 otherwise
            val resultCode = if (activity.premiumType == "serverlist") {
                1004
            } else {
                1003
            }
            // Only the success branch sets a result and finishes; after a failure the screen stays
            // open.
            activity.setResult(resultCode)
            activity.finish()
        } else {
            // The failure event uses a separate name, so the two outcomes can be counted apart.
            EventTracker().apply { register("ua_paid_restore0") {} }.also { EventTracker.sendAll(it) }
            Toast.makeText(
                activity,
                activity.getString(R.string.no_purchases_to_restore),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
