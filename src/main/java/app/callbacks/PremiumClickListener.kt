/*
 * Handles the premium screen's buttons, with the action chosen by the constructor's mode. Mode 0
 * logs a restore event and then starts a purchase restore. Mode 1 opens the privacy policy and
 * mode 3 closes the screen. Mode 2 starts billing for the pending product and logs a pay-click
 * event. Any other mode opens login.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import kotlinx.coroutines.launch

class PremiumClickListener(
    private val activity: PremiumActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The restore event is sent before the restore task starts.
                EventTracker().apply {
                    register("ua_paid_restore") {
                        it.putString(
                            "resource",
                            "setting"
                        )
                    }
                }.also { EventTracker.sendAll(it) }
                // Launched in the activity's lifecycleScope, so the restore is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch {
                    RestorePurchasesTask(activity).run()
                }
            }
            1 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        PrivacyPolicyActivity::class.java
                    )
                )
            }
            2 -> {
                val pendingPurchase = activity.pendingPurchase
                // With no pending purchase the click does nothing: no loading indicator, no
                // billing request and no event.
                if (pendingPurchase != null) {
                    // The loading indicator is switched on before billing is requested.
                    activity.viewModel.loading.value = true
                    val vm = activity.viewModel
                    val productId = pendingPurchase.first.productId
                    // The billing result is handed to a PremiumPurchaseObserver bound to the same
                    // product and offer pair.
                    vm.requestBilling(productId) { PremiumPurchaseObserver(activity, pendingPurchase).observe(it) }
                    EventTracker().apply {
                        register("pay_click")
                                {
                                    it.putString(
                                        "skuid",
                                        pendingPurchase.first.productId
                                    )
                                    // No offer tag gives "normal", a tag containing "off" gives
                                    // "discount", and any other tag gives "trial"; for example,
                                    // "50off" gives discount and "freeweek" gives trial.
                                    it.putString(
                                        "skutype",
                                        if (pendingPurchase.second.offerTag.isNullOrEmpty())
                                            "normal"
                                        else if (pendingPurchase.second.offerTag!!.contains("off"))
                                            "discount"
                                        else "trial"
                                    )
                                    // Any base plan id without "year" reports "month", including
                                    // plans of other lengths.
                                    it.putString(
                                        "period",
                                        if (pendingPurchase.second.basePlanId.contains(
                                                "year"
                                            )
                                        ) "year"
                                        else "month"
                                    )
                                    it.putString(
                                        "sourcepage",
                                        "premium"
                                    )
                                    // These five fields match those PurchaseBundleFiller writes
                                    // for the same pair.
                                    it.putString(
                                        "source",
                                        activity.premiumType
                                    )
                                }
                    }.also { EventTracker.sendAll(it) }
                }
            }
            3 -> {
                activity.finish()
            }
            else -> {
                activity.startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
            }
        }
    }
}
