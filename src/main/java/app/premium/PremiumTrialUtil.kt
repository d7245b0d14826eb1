package app.premium

import app.common.AppHelper

object PremiumTrialUtil {
    val trialClock = y.h_2(0L)

    fun isTrialRunning(): Boolean {
        // Also false while the saved remainder is exactly 0, meaning the trial was used up.
        return (AppHelper.syncStatusFlow.h() as Pair<*, *>).first == "trial" && AppHelper.freePremiumHubTime != 0L
    }
}
