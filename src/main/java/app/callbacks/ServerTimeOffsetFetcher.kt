/*
 * Stores on the timer the difference between network time and the device clock, falling back to
 * zero when the network time is null or the call throws.
 */
package app.callbacks

import app.ralsavo.config.ClockSource

class ServerTimeOffsetFetcher(private val timer: CountdownTimer) {
    suspend fun fetch() {
        // 以下字符串仅为日志消息文本
        try {
            val serverTime = ClockSource.getNetworkTime()
            if (serverTime != null) {
                // Positive when the network clock is ahead, e.g. 1,000,500 minus 1,000,000 gives
                // 500.
                val networkOffset = (serverTime - System.currentTimeMillis())
                timer.serverOffset = networkOffset
                "获取网络时间成功，偏移量: ${networkOffset}"
            } else {
                "获取网络时间返回null，使用本地时间"
                timer.serverOffset = 0L
            }
        } catch (e: Exception) {
            "获取网络时间失败，使用本地时间: ${e.message}"
            timer.serverOffset = 0L
        }
    }
}
