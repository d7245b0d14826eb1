/*
 * Advances the shared trial clock by 1000 ms about once a second while the service runs.
 */
package app.premium

import kotlinx.coroutines.delay
import app.common.ServiceState

suspend fun trialTimerTicker() {
    if (ServiceState.isRunning() == false) {
        return
    }
    delay(1_000L)
    // The increment happens before the running check, so one extra second is added after the
    // service stops.
    while (true) {
        val currentClock = PremiumTrialUtil.trialClock
        currentClock.value = currentClock.value + 1_000L
        if (ServiceState.isRunning() == false) {
            break
        }
        delay(1_000L)
    }
}
