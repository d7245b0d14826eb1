/*
 * Handles clicks on the simple premium screen, and kind picks what a click does. Kind 0 restores
 * purchases, 1 opens the privacy policy, 2 closes the screen, and any other kind starts billing
 * for the pending product.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import kotlinx.coroutines.launch

class PremiumClickListener2(
    private val activity: PremiumSimpleActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                EventTracker.track("ua_paid_restore", AnalyticsBundleFiller(6))
                // The restore runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch {
                    PremiumSimpleRestoreCoroutine2(activity)()
                }
            }
            1 -> {
                activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            }
            2 -> {
                activity.finish()
            }
            else -> {
                // A purchase click is ignored while pendingPair is null.
                val pendingPair = activity.pendingPair ?: return
                val offer = pendingPair.second
                // Loading is shown before the billing request starts. The billing callback hands
                // its result, with the pair and the offer, to PremiumSimpleRestoreCoroutine.
                activity.viewModel.loading.postValue(true)
                activity.viewModel.requestBilling(
                    pendingPair.first.productId,
                    { PremiumSimpleRestoreCoroutine(activity, pendingPair, offer)(it) }
                )
                EventTracker.track("pay_click", SkuEventBundleFiller(
                    pendingPair,
                    offer,
                    activity
                ))
            }
        }
    }
}
