/*
 * Restores purchases for the 4K premium screen and shows loading while BillingManager works. It
 * then tracks the outcome and shows a toast for it. On success it sets result 1006 and closes the
 * screen.
 */
package app.callbacks

import android.widget.Toast
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity

class RestorePurchaseJob(
    private val activity: PremiumFor4kActivity
) {
    suspend fun restore() {
        activity.viewModel.loading.postValue(true)
        val restored = BillingManager.restorePurchases()
        // Loading is cleared before the branch, so both outcomes hide it.
        activity.viewModel.loading.postValue(false)

        if (restored) {
            EventTracker.track("ua_paid_restore1", null)
            Toast.makeText(
                activity,
                activity.getString(R.string.restore_purchase_success),
                Toast.LENGTH_SHORT
            ).show()
            // The result is set before finish so that the calling screen receives 1006.
            activity.setResult(1006)
            activity.finish()
        } else {
            EventTracker.track("ua_paid_restore0", null)
            Toast.makeText(
                activity,
                activity.getString(R.string.restore_purchase_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
