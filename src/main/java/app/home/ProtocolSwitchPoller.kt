package app.home

import ui.motion.AppContext
import kotlinx.coroutines.delay
import app.purchase.RemoteUtils

// Tries the remote config up to three times, one second apart; any failure yields false.
suspend fun pollProtocolSwitch(): Boolean? {
    var result: Boolean? = null

    try {
        var i = 0
        while (i < 3) {
            val cachedLocale = RemoteUtils.cachedLocale
            // A config read that throws counts as null and gets retried, so the loop runs at most
            // three reads and two one-second waits.
            val switchValue: Boolean? = runCatching {
                AppContext.isEnabled("Protocol_Switch")
            }.getOrNull()

            result = switchValue

            if (result != null) break

            delay(1000L)
            i++
        }
    } catch (_: Throwable) {
        // Only failures outside the read, such as from delay, end here with false.
        return false
    }

    // Null means all three reads came back empty.
    return result
}
