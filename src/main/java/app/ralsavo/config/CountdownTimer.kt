/*
 * Runs a countdown to a target time, shown through CountdownCallback, using the device clock
 * corrected by an offset taken from ClockSource. start syncs once, posts a CountdownTick on the
 * main looper and launches an hourly resync loop on IO; stop cancels both and clears the state.
 * updateDisplay reads serverOffset, which that resync writes.
 */
package app.ralsavo.config

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

class CountdownTimer(val callback: CountdownCallback) {
    var handler: Handler? = null
    var tickRunnable: CountdownTick? = null
    var syncJob: Job? = null
    var targetTimeMillis: Long = 0
    /**
     * Network time minus device time in ms, reset to zero by stop.
     */
    var serverOffset: Long = 0
    var active = false

    /**
     * Clears any earlier tick and sync job first, so a repeated start leaves one of each. The
     * first sync is awaited before the handler exists, so its failure path may show a device-clock
     * countdown before ticking begins.
     */
    suspend fun start(targetTime: Long, scope: LifecycleCoroutineScope) {
        targetTimeMillis = targetTime
        active = false
        tickRunnable?.let { handler?.removeCallbacks(it) }
        syncJob?.cancel()
        syncJob = null
        syncNetworkTime()
        handler = Handler(Looper.getMainLooper())
        tickRunnable = CountdownTick(this)
        active = true
        updateDisplay()
        tickRunnable?.let { handler?.postDelayed(it, UPDATE_INTERVAL_MS) }
        syncJob =
            scope.launch(Dispatchers.IO) {
                syncLoop(this)
            }
    }

    fun stop() {
        active = false
        syncJob?.cancel()
        syncJob = null
        tickRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        tickRunnable = null
        targetTimeMillis = 0
        serverOffset = 0
    }

    private suspend fun syncLoop(scope: CoroutineScope) {
        try {
            if (!scope.isActive) return
            if (!active) return
            // The first resync waits an hour because start has just synced.
            delay(60 * 60 * 1000)
            while (true) {
                if (!active) break
                try {
                    syncNetworkTime()
                } catch (e: Exception) {
                    logMessage("自动同步网络时间失败: ${e.message}")
                }
                if (!scope.isActive || !active) break
                delay(60 * 60 * 1000)
            }
        } catch (e: CancellationException) {
            logMessage("自动同步任务被取消")
        }
    }

    suspend fun syncNetworkTime() {
        try {
            withContext(Dispatchers.IO) {
                fetchNetworkOffset()
            }
        } catch (e: Exception) {
            logMessage("同步网络时间失败: ${e.message}")
            // With no offset from an earlier sync, falls back to the plain device clock so
            // something is shown; a nonzero offset is kept as is.
            if (serverOffset == 0L) {
                val currentTime = System.currentTimeMillis()
                val timeLeft = targetTimeMillis - currentTime
                callback.showCountdown(formatTime(timeLeft), false)
            }
        }
    }

    @Throws(Exception::class)
    private fun fetchNetworkOffset() {
        val networkTime = ClockSource.getNetworkTime() ?: throw Exception("Failed to get network time")
        val deviceTime = System.currentTimeMillis()
        // E.g. network 1,000,500 and device 1,000,000 give an offset of 500, which updateDisplay
        // adds to the device clock.
        serverOffset = networkTime - deviceTime
        logMessage("网络时间同步成功，偏移量: $serverOffset ms")
    }

    fun updateDisplay() {
        val currentTime = System.currentTimeMillis() + serverOffset
        val timeLeft = targetTimeMillis - currentTime
        // Once the target is reached, shows zeros with the finished flag and clears active, which
        // syncLoop checks to end.
        if (timeLeft <= 0) {
            callback.showCountdown("00:00:00", true)
            active = false
            return
        }
        callback.showCountdown(formatTime(timeLeft), false)
    }

    private fun logMessage(message: String) {
    }

    companion object {
        /**
         * That is 100 ms between ticks.
         */
        const val UPDATE_INTERVAL_MS = 20L * 5L

        fun formatTime(timeInMillis: Long): String {
            // Under 100 minutes the text is minutes:seconds:random, e.g. 125,000 ms gives "02:05:"
            // plus two digits. A negative value also takes this branch.
            val minutesRemaining = timeInMillis / 60000
            if (minutesRemaining <= 99) {
                val seconds = ((timeInMillis % 60000) / 1000).toInt()
                // The last field is a random two-digit value rather than a measured one.
                val milliseconds = Random.nextInt(0, 100)
                return String.format(
                    "%02d:%02d:%02d",
                    minutesRemaining.toInt(),
                    seconds,
                    milliseconds,
                )
            } else {
                // From 100 minutes on the text is days:hours:minutes, e.g. 6,000,000 ms gives
                // "00:01:40" and 90,000,000 ms gives "01:01:00"; beyond 99 days it is capped at
                // "99:23:59".
                var days = (timeInMillis / 86400000).toInt()
                var hours = ((timeInMillis % 86400000) / 3600000).toInt()
                var minutes = ((timeInMillis % 3600000) / 60000).toInt()
                if (days > 99) {
                    hours = 23
                    minutes = 59
                    days = 99
                }
                return String.format("%02d:%02d:%02d", days, hours, minutes)
            }
        }
    }
}
