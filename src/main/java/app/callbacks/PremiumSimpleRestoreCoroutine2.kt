/*
 * Restores earlier purchases for PremiumSimpleActivity, showing loading around the call. It
 * reports ua_paid_restore1 or ua_paid_restore0 depending on the outcome and shows a toast for
 * each. On success it also returns result code 1003 and closes the screen.
 */
package app.callbacks

import android.widget.Toast
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.purchase.BillingManager
import app.purchase.EventTracker as EventReport

class PremiumSimpleRestoreCoroutine2(private val activity: PremiumSimpleActivity){

    /**
     * Sets loading.value directly, which LiveData allows only on the main thread, so this must run
     * on a main-thread dispatcher.
     */
    suspend operator fun invoke() {
        // Show loading while restoring
        activity.viewModel.loading.value = true

        // Loading is cleared whatever the result is, before branching.
        val p2 = BillingManager.restorePurchases()

        // Hide loading
        activity.viewModel.loading.value = false

        if (p2) {
            val event = EventReport()
            event.register("ua_paid_restore1", null)
            EventReport.sendAll(event)

            Toast.makeText(activity, activity.getString(R.string.restore_success), Toast.LENGTH_SHORT).show()
            // 1003 is what the caller sees as this screen's result on a successful restore.
            activity.setResult(1003)
            activity.finish()
        } else {
            val event = EventReport()
            event.register("ua_paid_restore0", null)
            EventReport.sendAll(event)

            Toast.makeText(activity, activity.getString(R.string.no_subscription_past), Toast.LENGTH_SHORT).show()
        }

    }
}
