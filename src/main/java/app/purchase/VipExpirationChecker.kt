/*
 * Every three minutes while the scope is active, emits into loadingFlow whether the current time
 * is before the stored VIP expiration.
 */
package app.purchase

import app.common.AppHelper
import app.ralsavo.config.ClockSource
import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.checkVipExpiration() {
    while (isActive) {
        // Uses network time first, then ntpTime, and device time if the result is 0.
        var time = ClockSource.getNetworkTime() ?: AppHelper.ntpTime
        if (time == 0L) {
            time = System.currentTimeMillis()
        }
        // With no stored expiration the default of 0 makes this emit false.
        AppHelper.loadingFlow.emit(
            time < PreferenceStore.getInstance().getLong("vip_expiration_time", 0L)
        )
        delay(3 * 60 * 1000)
    }
}
