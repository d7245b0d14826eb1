/*
 * Fills event parameters or applies a UI choice, picking one of five behaviours by the integer
 * kind; target and extra are cast to a different type for each kind. Kind 0 describes a failed
 * network check, 1 applies a feedback reason, 2 opens the devices screen, 3 describes a chosen
 * subscription offer, and any other kind applies a night-mode choice. A wrong pairing of kind and
 * arguments fails with a ClassCastException at the first cast.
 */
package app.purchase

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialog
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import com.pack.deeply.words.pages.activity.FeedBackActivity
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.MyDevicesActivity
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import com.pack.deeply.words.pages.activity.SettingActivity
import app.common.AppState
import app.auth.NetworkMonitor
import okhttp3.Response
import app.premium.PremiumTrialUtil
import kotlin.jvm.internal.Ref

class EventParamsBuilder(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?,
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        when (kind) {
            0 -> {
                val params0 = params as Bundle
                params0.putString("startstate", NetworkMonitor.getFellowCode())
                params0.putString("endip", AppState.fallbackConfig.ip)
                params0.putString("endstate", AppState.fallbackConfig.state)
                params0.putString("endtype", AppState.getNetworkType())
                // Whole seconds since the trial clock value, truncated by integer division; for
                // example, 5400 ms gives 5.
                val time: Long =
                    (System.currentTimeMillis() - PremiumTrialUtil.trialClock.value) / 1000  // 秒
                // For example, 5 falls in "4-6". Anything above 10, and any negative value from a
                // clock set in the future, falls to "10+".
                val bucket: String = when {
                    time == 0L -> "0"
                    time in 1..3 -> "1-3"
                    time in 4..6 -> "4-6"
                    time in 7..10 -> "7-10"
                    else -> "10+"
                }
                params0.putString("times", bucket)
                params0.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                // Target is the shared reference holding the last response from the network check;
                // a null response leaves "type" null.
                params0.putString("type", (target as Ref.ObjectRef<Response?>).element?.message)
                params0.putBoolean("ping", false)
                params0.putString("network", extra as String)
            }
            1 -> {
                val params1 = params as String
                val options = extra as List<String>
                // The selected option text is matched against the first six list entries in order,
                // so options must have at least six entries unless an earlier one matches;
                // unmatched text becomes "Others".
                val reason = when (params1) {
                    options[0] -> "I love it"
                    options[1] -> "I need more servers"
                    options[2] -> "Server connection issues"
                    options[3] -> "Payment & Billing Issues"
                    options[4] -> "Report Bugs"
                    options[5] -> "Suggestions"
                    else -> "Others"
                }
                val activity = target as FeedBackActivity
                activity.selectedReason = reason
                // The hint shows the option text as displayed, while selectedReason holds the
                // fixed English label above.
                activity.binding?.let { it.hintView.setText(params1) }
                activity.reasonSelected = true
                // Choosing a reason alone does not enable submit; the content and contact must
                // also be present.
                activity.setSubmitEnabled(activity.hasContent && activity.hasContact)
                activity.showReasonDialog.value = false
            }
            2 ->  {
                val params2 = params as View
                (target as LoginActivity).signInLauncher.launch(
                    Intent(target, MyDevicesActivity::class.java).apply {
                        putExtra("body", extra as String)
                    })
            }
            3 -> {
                val params3 = params as Bundle

                val pdetails = (target as Pair<ProductDetails, OfferDetails>).first
                val offerDetails  = (target as Pair<ProductDetails, OfferDetails>).second
                params3.putString("skuid", pdetails.productId)
                // An empty or null offer id means the base plan ("normal"). An id containing "off"
                // is "discount", for example "spring-off", and any other id is "trial".
                params3.putString("skutype", offerDetails.offerId.takeIf {!it.isNullOrEmpty() }?.let { if (offerDetails.offerId?.contains("off")==true) "discount" else "trial" }?: "normal")
                // Any base plan id without "year" is reported as "month".
                params3.putString("period", if (offerDetails.basePlanId.contains("year"))"year" else "month")
                params3.putString("sourcepage","simple")
                params3.putString("source",  (extra as PremiumSimpleActivity).premiumType)

            }
            else -> {
                // "System" and "Light" are matched exactly; any other string turns night mode on.
                val params5 = params as String
                AppCompatDelegate.setDefaultNightMode(
                    when (params5) {
                        "System" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        "Light" -> AppCompatDelegate.MODE_NIGHT_NO
                        else -> AppCompatDelegate.MODE_NIGHT_YES
                    }
                )
                (target as SettingActivity).recreate()
                (extra as AppCompatDialog).dismiss()
            }
        }
    }
}
