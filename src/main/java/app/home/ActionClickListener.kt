/*
 * Handles taps on home screen controls, with behavior chosen by the integer action given at
 * construction. Action 0 toggles the connection: if the service is not running, it sends a click
 * event and starts connecting. Otherwise it vibrates, sends a disconnect event, sets the hub state
 * to Stopping and launches a stop coroutine kept in AppState.pendingJob. Action 1 opens the server
 * list, 2 cancels the pending job and the connection, and 3 picks a trial server or a premium
 * screen. Any other value opens discount redemption when countdown info exists.
 */
package app.home

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pack.deeply.words.R
import app.callbacks.AnalyticsBundleFiller
import app.callbacks.CleanupTask
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.connection.ConnectionMode
import app.connection.EventType
import app.premium.PremiumHubViewModel
import app.purchase.EventTracker
import kotlinx.coroutines.CoroutineScope
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import com.pack.deeply.words.pages.activity.ServerActivity
import kotlinx.coroutines.launch

class ActionClickListener(
    private val fragment: HomeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val shouldStart = !ServiceState.isRunning()

                if (!ServiceState.isRunning()) {
                    val analyticsEntries = EventTracker().apply {
                        register("con_click", ScreenStateHandler(fragment, 7))
                    }
                    EventTracker.sendAll(analyticsEntries)
                }
                // Marks whether this tap is a start; EventAnalyticsBuilder labels a session
                // "manual" when pendingStart is false, as after a disconnect tap.
                fragment.pendingStart = !ServiceState.isRunning()

                if (!ServiceState.isRunning()) {
                    fragment.startConnect(shouldStart)
                } else {
                    // Ignore the tap while a stop is already in progress
                    if (AppState.pendingJob?.isActive == true) {
                        return
                    }
                    fragment.context?.let { ctx ->
                        AppHelper.vibrate(ctx)
                    }
                    val analyticsEntries = EventTracker().apply {
                        register("ua_disLink", AnalyticsBundleFiller(16))
                    }
                    EventTracker.sendAll(analyticsEntries)

                    fragment.homeViewModel.setHubState(ConnectionMode.Stopping)
                    // Keeping the launched job in AppState.pendingJob lets a repeated tap be
                    // ignored while it is active, and lets action 2 cancel it.
                    @Suppress("UNCHECKED_CAST")
                    AppState.pendingJob = fragment.lifecycleScope.launch(
                        block = StopBoxServiceCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }

            1 -> {
                (fragment.activity as? MainActivity)?.apply {
                    val intent = Intent(this, ServerActivity::class.java)
                    firstLauncher.launch(intent)
                }
            }

            2 -> {
                // Cancels whatever job AppState.pendingJob holds, such as the stop coroutine from
                // action 0, before cancelling the connection.
                AppState.pendingJob?.cancel()
                fragment.cancelConnection()
            }

            3 -> {
                val status = (AppHelper.syncStatusFlow.value)
                // Takes the trial path only when the label shows the trial text and the synced
                // status is "trial". Even then, a random server is picked only if the hub is
                // neither starting nor stopping.
                if (fragment.binding?.statusText?.text == fragment.getString(R.string.status_trial) && status.first == "trial") {
                    if (EventType.connection.hubState() != ConnectionMode.Starting && EventType.connection.hubState() != ConnectionMode.Stopping) {
                        PremiumHubViewModel.selectRandomServer { CleanupTask(fragment, 4).invoke() }
                    }
                } else {
                    val activity = fragment.activity as? MainActivity ?: return
                    val isInTrialPeriod = status.first == "trial"
                    // Checked in order: status "trial" with freePremiumHubTime 0 opens
                    // PremiumFor4kActivity, and "buy" opens the purchase screen. Anything else,
                    // including a trial with time left, uses the premium intent tagged "tabbar".
                    when {
                        (isInTrialPeriod && AppHelper.freePremiumHubTime == 0L) -> activity.firstLauncher.launch(
                            Intent(activity, PremiumFor4kActivity::class.java)
                        )

                        status.first == "buy" -> activity.firstLauncher.launch(
                            Intent(activity, PremiumBuyActivity::class.java)
                        )

                        else -> activity.firstLauncher.launch(
                            AppHelper.createPremiumIntent(activity, "tabbar")
                        )
                    }
                }
            }


            else -> {
                // Matches DiscountRedirector: nothing happens when countdownInfo is null or empty.
                if (!fragment.countdownInfo.isNullOrEmpty()) {
                    val intent =
                        Intent(fragment.context, DiscountRedemptionActivity::class.java).apply {
                            putExtra("console_data", fragment.countdownInfo)
                        }
                    fragment.startActivity(intent)
                }
            }

        }
    }

}
