/*
 * Restores purchases while a dialog flag on the activity-scoped PremiumHubViewModel is raised. It
 * then lowers the flag and reports the outcome with an analytics event and a toast. On success the
 * host MainActivity is also told of a normal purchase.
 */
package app.home

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.premium.PremiumHubViewModel
import app.premium.PurchaseType
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MainActivity

suspend fun HomeFragment2.runRestorePurchases() {
    (ViewModelProvider(requireActivity())[PremiumHubViewModel::class.java])
        .dialogState
        .setValue(true)

    // Suspends until billing answers, so the dialog flag set just before stays true for the whole
    // wait.
    val restored: Boolean = BillingManager
        .restorePurchases()

    (ViewModelProvider(requireActivity())[PremiumHubViewModel::class.java])
        .dialogState
        .setValue(false)

    if (restored) {
        val tracker = EventTracker()
        tracker.register("ua_paid_restore1", null)
        EventTracker.sendAll(tracker)

        // context is null once the fragment is detached, and then the toast is skipped.
        context?.let { ctx ->
            Toast.makeText(
                ctx,
                getString(R.string.purchases_restored),
                Toast.LENGTH_SHORT
            ).show()
        }

        // The safe cast skips the notification if the host is not a MainActivity or is gone.
        val activity = getActivity() as? MainActivity
        activity?.handlePurchaseResult(PurchaseType.NORMAL to true)
    } else {
        val tracker = EventTracker()
        tracker.register("ua_paid_restore0", null)
        EventTracker.sendAll(tracker)

        context?.let { ctx ->
            Toast.makeText(
                ctx,
                getString(R.string.no_purchases_to_restore),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
