/*
 * Runs the free premium hub countdown: it records a trial start event, then ticks once a second,
 * publishing the time left as "mm:ss" to the language flow until the time runs out or the service
 * stops. The result is saved so a later run can resume from the stored remainder or know when the
 * trial ended.
 */
package app.premium

import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.delay
import app.common.AppHelper
import app.common.ServiceState
import app.purchase.EventTracker
import io.nekohasekai.sfa.bg.BoxService

suspend fun premiumHubCountdown(viewModel: PremiumHubViewModel) {
    val eventTracker = EventTracker()
    eventTracker.register("ph_trial_start", null)
    EventTracker.sendAll(eventTracker)
    // A stored value of -1 means no time is saved, so the default of 1_800_000 ms (30 minutes) is
    // used.
    viewModel.remainingMillis =
        if (AppHelper.freePremiumHubTime == -1L) 1_800_000L else AppHelper.freePremiumHubTime
    while (viewModel.remainingMillis != 0L && ServiceState.isRunning() == true) {
        viewModel.remainingMillis -= 1000L
        // Example: 90_000 ms becomes 89_000, giving 89_000 / 60000 = 1 and 89 % 60 = 29, shown as
        // "01:29".
        AppHelper.languageFlow.value = (
            String.format("%02d:%02d", viewModel.remainingMillis / 60000, viewModel.remainingMillis / 1000L % 60)
        )
        delay(1_000L)
    }
    // A nonzero remainder means the service stopped early, so "-2" is published and the remainder
    // is stored for the next run.
    if (viewModel.remainingMillis != 0L) {
        AppHelper.languageFlow.value = "-2"
        PreferenceStore.getInstance()
            .putLong("free_premium_hub_time", viewModel.remainingMillis)
    } else {
        // At zero the service is stopped and the end time is stored; the view model's 48-hour
        // check reads that end time.
        AppHelper.languageFlow.value = "0"
        BoxService.stop()
        PreferenceStore.getInstance()
            .putLong("free_premium_hub_time", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        PreferenceStore.getInstance()
            .putLong("free_premium_hub_end_time", currentTimeMillis)
    }
}
