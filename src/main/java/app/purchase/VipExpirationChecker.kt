package app.purchase

import app.ralsavo.config.ClockSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.checkVipExpiration() {
    while (isActive) {
        var time = ClockSource.getNetworkTime() ?: NetTime.getTimeMillis()
        if (time == 0L) {
            time = System.currentTimeMillis()
        }
        NetTime.vipStatus.emit(
            time < com.bumptech.glide.d_2.n().b("vip_expiration_time", 0L)
        )
        delay(3 * 60 * 1000)
    }
}
