package app.callbacks

import android.widget.Toast
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.purchase.BillingManager
import core.EventReport

class PremiumSimpleRestoreCoroutine2(private val activity: PremiumSimpleActivity){

    suspend operator fun invoke() {
        // Show loading while restoring
        activity.viewModel.loading.k(true)

        // Loading stays on for the whole suspending restore and is cleared before either outcome
        // is handled.
        val p2 = BillingManager.restorePurchases()

        // Hide loading
        activity.viewModel.loading.k(false)

        if (p2) {
            val event = EventReport()
            event.add("ua_paid_restore1", null)
            EventReport.send(event)

            Toast.makeText(activity, activity.getString(R.string.restore_success), Toast.LENGTH_SHORT).show()
            // Result code 1003 tells the caller the restore succeeded before this screen closes.
            activity.setResult(1003)
            activity.finish()
        } else {
            val event = EventReport()
            event.add("ua_paid_restore0", null)
            EventReport.send(event)

            Toast.makeText(activity, activity.getString(R.string.no_subscription_past), Toast.LENGTH_SHORT).show()
        }

    }
}
