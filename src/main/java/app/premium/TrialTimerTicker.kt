package app.premium

import B6.L_2
import app.common.ServiceState

suspend fun trialTimerTicker() {
    // Returns without starting when the service is not running.
    if (ServiceState.isRunning() == false) {
        return
    }
    L_2.h(1_000L)
    while (true) {
        val currentClock = PremiumTrialUtil.trialClock
        currentClock.t((A.h_2.f(currentClock.b, currentClock) as y.l_2).c + 1_000L)
        // Checked after each increment, so the clock gains one last 1_000 step before the loop
        // exits.
        if (ServiceState.isRunning() == false) {
            break
        }
        L_2.h(1_000L)
    }
}
