package app.home

import android.widget.Toast
import app.premium.PurchaseType
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MainActivity

/**
 * Restores earlier purchases through BillingManager and shows loading during the call. It then
 * reports the outcome with an analytics event and a toast.
 */
suspend fun RestorePurchasesCoroutine(fragment: PremiumTabFragment) {
    fragment.premiumViewModel.loadingFlow.value = true
    val restored = BillingManager.restorePurchases()
    fragment.premiumViewModel.loadingFlow.value = false
    // On success the host MainActivity is told of a normal purchase, the same as after a new one.
    if (restored) {
        EventTracker().apply {
            register("ua_" + "paid_restore1", null)
        }.sendAll()
        // Duration 0 is Toast.LENGTH_SHORT, and no toast appears while the fragment is detached.
        fragment.context?.let { Toast.makeText(it, fragment.getString(R.string.premium_tab_restore_done), 0).show() }
        (fragment.activity as? MainActivity)?.handlePurchaseResult(PurchaseType.NORMAL to true)
    } else {
        EventTracker().apply {
            register("ua_" + "paid_restore0", null)
        }.sendAll()
        fragment.context?.let { Toast.makeText(it, fragment.getString(R.string.premium_tab_restore_none), 0).show() }
    }
}
