/*
 * Routes a paywall view's clicks by an action code fixed at construction: 0 restores purchases, 1
 * opens the privacy policy, 2 buys the fragment's pending product, and any other code opens login.
 * Restore and purchase work runs in the fragment view's lifecycle scope, so it is cancelled when
 * that view is destroyed.
 */
package app.home

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callbacks.AnalyticsBundleFiller
import app.callbacks.ProductBundleFiller
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import kotlinx.coroutines.launch

class PaywallClickListener(
    val fragment: PremiumTabFragment,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                EventTracker().apply {
                    // The event is sent before the restore coroutine runs, so it records the tap
                    // and not the result.
                    register("ua_" + "paid_restore", AnalyticsBundleFiller(24))
                }.sendAll()
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    RestorePurchasesCoroutine(fragment)
                }
            }
            1 -> {
                // The context is null when the fragment is detached, and then the tap does
                // nothing.
                val context = fragment.context
                if (context != null) {
                    fragment.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
                }
            }
            2 -> {
                // With no pending product pair the tap is ignored: no loading state, no check and
                // no event.
                val pair = fragment.pendingPair
                if (pair != null) {
                    // Loading is switched on here and switched off in PurchaseResultCoroutine once
                    // the product check answers.
                    fragment.premiumViewModel.loadingFlow.value = true
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        QueryProductCoroutine(fragment, pair)
                    }
                    EventTracker().apply {
                        register("pay_click", ProductBundleFiller(pair, 6))
                    }.sendAll()
                }
            }
            else -> {
                val context = fragment.context
                if (context != null) {
                    fragment.startActivity(Intent(context, LoginActivity::class.java))
                }
            }
        }
    }

}
