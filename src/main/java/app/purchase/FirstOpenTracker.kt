/*
 * Reports a first_open event five times, ten seconds apart, but only while the first-run
 * preference flag is still true.
 */
package app.purchase

import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.delay

class FirstOpenTracker {
    suspend fun track() {
        val firstRun = PreferenceStore.getInstance().getBoolean("app_is_first_open", true)
        if (!firstRun) {
            return
        }
        // Clearing the flag first means later calls return early, even if this loop is cancelled
        // partway.
        PreferenceStore.getInstance().putBoolean("app_is_first_open", false)

        // 每隔 10 秒上报一次 first_open，共 5 次
        repeat(5) {
            EventTracker().apply {
                register("first_open", null)
            }.dispatch(EventTracker.eventQueue)
            delay(10_000L)
        }
    }
}
