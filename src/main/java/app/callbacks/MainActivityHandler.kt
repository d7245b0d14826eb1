/*
 * Routes one callback value from MainActivity's tabs, dialogs and purchase flow, using the action
 * code fixed at construction. Each branch casts the argument to the type that action expects, so a
 * mismatched value throws ClassCastException. Action 1 shows or removes the premium tab by the
 * "spot" flag in user info, and can stop the running service when the value is false. Action 6
 * logs a rating and opens feedback for low scores. The fallback shows a help dialog once and
 * points its confirm at a new handler with action 4, which logs and opens the store page.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.dialog.BindingDialog
import app.premium.PurchaseType
import app.premium.PremiumHubViewModel
import app.purchase.EventTracker
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.RateFeedBackActivity
import io.nekohasekai.sfa.bg.BoxService
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * Implements (Any) -> Unit so one class can act as several callbacks, with action choosing the
 * branch in invoke.
 */
class MainActivityHandler(
    private val activity: MainActivity,
    private val action: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (action) {
            0 -> {
                // The generic cast is unchecked, so only the Pair itself is checked here; wrong
                // element types show up later, inside handlePurchaseResult.
                p1 as Pair<PurchaseType, Boolean>
                activity.handlePurchaseResult(p1)
            }

            2 -> {
                p1 as Int
                // p1 is a tab index, and getTabAt returns null when it is out of range.
                activity.binding?.tabLayout?.let { it.selectTab(it.getTabAt(p1)) }
            }

            1 -> {
                p1 as Boolean
                // Falls back to true when the user info cannot be parsed
                val isSpot = runCatching { JSONObject(AppHelper.userInfo).optBoolean("spot", true) }
                    .getOrElse { true }
                // True with spot set removes the premium tab; true without spot, or false, calls
                // addPremiumTab instead.
                if (p1) {
                    if (isSpot) {
                        // Acts only when more than two tabs exist and treats index 1 as the
                        // premium tab. Icons and titles are trimmed together with the TabLayout so
                        // they stay aligned; for example, three tabs become two.
                        if (activity.icons.size > 2) {
                            activity.icons.removeAt(1)
                            activity.titles.removeAt(1)
                            // Tab 0 is selected before tab 1 is removed, so the selection never
                            // rests on the tab being removed.
                            activity.binding?.let { it.tabLayout.selectTab(it.tabLayout.getTabAt(0)) }
                            activity.binding?.let { binding ->
                                binding.tabLayout.getTabAt(1)?.let { binding.tabLayout.removeTab(it) }
                            }
                            // State loss is allowed because this can run after
                            // onSaveInstanceState; the "premium" fragment must be non-null here or
                            // this throws.
                            activity.supportFragmentManager.beginTransaction()
                                .remove(activity.fragments["premium"]!!)
                                .commitAllowingStateLoss()
                        }
                    } else {
                        activity.addPremiumTab()
                    }
                } else {
                    activity.addPremiumTab()
                    // Only a running service on a premium fallback config is checked.
                    if (ServiceState.isServiceRunning()) {
                        val server = AppState.fallbackConfig
                        if (server.isPremium) {
                            val name = server.name.lowercase(Locale.ROOT)
                            // The service keeps running only when the name has this prefix and
                            // ntpTime is non-zero. Lowercasing with Locale.ROOT keeps the prefix
                            // test the same on every device locale.
                            if (!name.startsWith("pornhub ultra hd (4k)") || AppHelper.ntpTime == 0L) {
                                BoxService.stop()
                            }
                        }
                    }
                }
            }

            // Kinds 3 and 5: see unbuilt/app/callbacks/MainActivityHandler.kt.
            4 -> {
                p1 as View
                // Each event is registered on a fresh tracker and then flushed right away with
                // sendAll.
                val analytics = EventTracker()
                analytics.register("helpus_show_rate", null)
                EventTracker.sendAll(analytics)
                PremiumHubViewModel.openStorePage(activity, activity.packageName)
            }

            6 -> {
                p1 as Int
                val analytics = EventTracker()
                // ScoreEventParams sends p1 + 1, so p1 is zero-based. For example, p1 of 0 to 2
                // (scores 1 to 3) opens feedback, and 3 or more shows the dialog.
                analytics.register("rated_con", ScoreEventParams(p1))
                EventTracker.sendAll(analytics)
                if (p1 <= 2) {
                    val intent = Intent(activity, RateFeedBackActivity::class.java)
                    activity.feedbackLauncher.launch(intent)
                } else {
                    val dialog = BindingDialog(activity, false)
                    dialog.show()
                }
            }

            else -> {
                p1 as Boolean
                if (p1) {
                    // show_help holds the time the help dialog was first shown, and 0 means never,
                    // so the dialog appears only while that preference is unset.
                    val lastTimestamp = PreferenceStore.getInstance().getLong("show_help", 0L)
                    if (lastTimestamp == 0L) {
                        val analytics = EventTracker()
                        analytics.register("helpus_show", null)
                        EventTracker.sendAll(analytics)
                        val dialog = BindingDialog(activity, 2, false)
                        dialog.show()
                        // Confirming the help dialog runs action 4 on a fresh handler.
                        dialog.onConfirm = MainActivityHandler(
                            activity,
                            4
                        )
                        // Storing the current time makes the next check non-zero, which stops the
                        // dialog from showing again.
                        PreferenceStore.getInstance().putLong(
                            "show_help",
                            System.currentTimeMillis()
                        )
                    }
                }
            }
        }
    }
}
