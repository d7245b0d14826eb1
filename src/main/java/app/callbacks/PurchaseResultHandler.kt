/*
 * Routes a billing purchase result to the premium screen that started the flow. The kind value
 * fixes both the type that target is cast to and the follow-up. On success, a per-screen
 * verification step runs in that screen's coroutine scope. On failure, the billing response code
 * becomes a short English reason that a per-screen error routine or a toast shows.
 */
package app.callbacks

import app.purchase.EventTracker as Analytics
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.home.PremiumTabFragment
import app.home.PurchaseFlowCoroutine
import kotlinx.coroutines.launch
import listener.PurchaseListener
import app.ralsavo.config.ToastHelper

// Handles the result of a billing purchase flow; kind selects which premium screen target is.
// booleanValue is true on success, intValue is the billing response code on failure.
class PurchaseResultHandler(
    private val target: Any,
    private val kind: Int
) : PurchaseListener {
    /**
     * A target whose class does not match kind makes the first cast throw ClassCastException.
     */
    override fun invoke(booleanValue: Boolean, intValue: Int, purchase: Purchase?) {

        // 0 is DiscountRedemptionActivity, 1 PremiumActivity, 2 PremiumBuyActivity, 3
        // PremiumFor4kActivity, 4 PremiumSimpleActivity, and any other value PremiumTabFragment.
        when (kind) {
            0 -> {
                // Unlike kinds 1 to 4, no loading flag is posted here before checking.
                if (booleanValue) {
                    (target as DiscountRedemptionActivity).lifecycleScope.launch {
                        // After the earlier cast, target is smart-cast, so it can be passed as the
                        // activity directly.
                        DiscountPurchaseCoroutine(purchase, target)()
                    }
                } else {
                    // The numbers are Play Billing response codes. Any code not listed here, such
                    // as 6, falls to the localized unknown_error string.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        // Only a user cancel is tracked. The track call runs first, and the string
                        // is the block's result.
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }
                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as DiscountRedemptionActivity).getString(R.string.unknown_error)
                    }
                    // The reason fills restore_failed. For example, code 12 yields the message
                    // with "network error" inserted, shown right away and not in a coroutine.
                    ToastHelper.show((target as DiscountRedemptionActivity), (target as DiscountRedemptionActivity).getString(
                        R.string.restore_failed,
                        reason))
                }
            }
            1 -> {
                // postValue is used instead of setting value, so the loading flag can be raised
                // from a non-main thread.
                if (booleanValue) {
                    (target as PremiumActivity).viewModel.loading.postValue(true)

                    (target as PremiumActivity).lifecycleScope.launch {
                        // The purchase may be null here; the verifier receives it as is.
                        PurchaseVerifier(purchase, target).verify()
                    }
                } else {
                    // Same mapping as kind 0, except the fallback text comes from PremiumActivity.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }

                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as PremiumActivity).getString(R.string.unknown_error)
                    }

                    (target as PremiumActivity).lifecycleScope.launch {
                        // Launched in lifecycleScope, so the error handling is cancelled if the
                        // activity is destroyed first.
                        PremiumProductTask(target, reason).run()
                    }
                }
            }

            // Success raises loading and runs RestorePurchaseFlow. Failure passes the reason to
            // ShowLoginErrorTask.
            2 -> {
                if (booleanValue) {
                    (target as PremiumBuyActivity).viewModel.loading.postValue(true)

                    (target as PremiumBuyActivity).lifecycleScope.launch {
                        RestorePurchaseFlow(purchase, target).run()
                    }
                } else {
                    // Same code table. Only code 1 records ua_paid_cancel.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }

                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as PremiumBuyActivity).getString(R.string.unknown_error)
                    }

                    (target as PremiumBuyActivity).lifecycleScope.launch {
                        ShowLoginErrorTask(target, reason).run()
                    }
                }
            }

            // Success runs the suspend function verifyPurchase. Failure hands the reason to
            // PremiumFor4kLoader.
            3 -> {
                if (booleanValue) {
                    (target as PremiumFor4kActivity).viewModel.loading.postValue(true)

                    (target as PremiumFor4kActivity).lifecycleScope.launch {
                        verifyPurchase(purchase, target)
                    }
                } else {
                    // Same code table, with the fallback text taken from PremiumFor4kActivity.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }

                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as PremiumFor4kActivity).getString(R.string.unknown_error)
                    }

                    (target as PremiumFor4kActivity).lifecycleScope.launch {
                        PremiumFor4kLoader(target, reason).load()
                    }
                }
            }

            // Success runs PurchaseCheckJob. Failure passes the reason to SourceSyncJob.
            4 -> {
                if (booleanValue) {
                    (target as PremiumSimpleActivity).viewModel.loading.postValue(true)

                    (target as PremiumSimpleActivity).lifecycleScope.launch {
                        PurchaseCheckJob(purchase, target).invoke()
                    }
                } else {
                    // Same code table, with the fallback text taken from PremiumSimpleActivity.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }
                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as PremiumSimpleActivity).getString(R.string.unknown_error)
                    }

                    (target as PremiumSimpleActivity).lifecycleScope.launch {
                        SourceSyncJob(target, reason).invoke()
                    }
                }
            }

            else -> {
                // The fragment case uses the view lifecycle scope on success, which ends when the
                // fragment's view is destroyed.
                if (booleanValue) {
                    val tab = target as PremiumTabFragment

                    tab.viewLifecycleOwner.lifecycleScope.launch {
                        PurchaseFlowCoroutine(tab, purchase)
                    }

                } else {
                    // Same code table, with the fallback text read through the fragment's
                    // getString.
                    val reason: String = when (intValue) {
                        -3 -> "service timeout"
                        -2 -> "feature not supported"
                        1 -> {
                            Analytics.track("ua_paid_cancel", null)
                            "user canceled"
                        }
                        2 -> "service unavailable"
                        3 -> "billing unavailable"
                        4 -> "item unavailable"
                        5 -> "developer error"
                        7 -> "item already owned"
                        8 -> "item not owned"
                        12 -> "network error"
                        else -> (target as PremiumTabFragment).getString(R.string.unknown_error)
                    }
                    // The store answers on a worker thread; the toast is shown on the main one.
                    (target as PremiumTabFragment).lifecycleScope.launch {
                        // context is null once the fragment is detached, and in that case no toast
                        // is shown.
                        target.context?.let {
                            Toast.makeText(
                                it,
                                target.getString(
                                    R.string.restore_failed,
                                    reason
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
