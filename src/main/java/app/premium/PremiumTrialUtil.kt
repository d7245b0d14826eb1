/*
 * Holds a shared trial clock and reports whether the offered hub is a trial that still has time
 * left.
 */
package app.premium

import app.common.AppHelper
import kotlinx.coroutines.flow.MutableStateFlow

object PremiumTrialUtil {
    val trialClock = MutableStateFlow(0L)

    fun isTrialRunning(): Boolean {
        // A remaining time of -1 counts as running; only exactly 0 counts as finished.
        return (AppHelper.syncStatusFlow.value as Pair<*, *>).first == "trial" && AppHelper.freePremiumHubTime != 0L
    }
}
