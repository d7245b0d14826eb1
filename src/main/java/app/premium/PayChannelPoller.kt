/*
 * Re-reads the PH_Pay config string into RemoteUtils.cachedLocale up to four times, one second
 * apart, and stops early once the shared reference holds a non-empty value.
 */
package app.premium

import ui.motion.AppContext
import app.purchase.RemoteUtils
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class PayChannelPoller(
    private val channelRef: Ref.ObjectRef<String>
) {
    suspend fun run() {
        var count = 0
        while (count < 4) {
            RemoteUtils.cachedLocale = AppContext.config().getString("PH_Pay")
            if (channelRef.element.isNotEmpty()) return
            delay(1_000)
            count++
        }
    }
}
