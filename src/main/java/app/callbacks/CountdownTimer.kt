package app.callbacks

import android.os.Handler
import android.os.Looper
import app.databinding.ProfileBinding
import app.ralsavo.config.ClockSource
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null binding is allowed; update then changes nothing.
 */
class CountdownTimer(private val binding: ProfileBinding?) {

    var runnable: Runnable? = null
    var handler: Handler? = null

    var endTime: Long = 0L
    var active = false
    var running = false

    var serverOffset: Long = 0L

    fun update(
        m10: Int,
        m1: Int,
        s10: Int,
        s1: Int,
        ms10: Int,
        ms1: Int
    ) {
        binding?.run {
            infoView?.text = String.format("%d", m10)
            statusView?.text = String.format("%d", m1)
            footerView?.text = String.format("%d", s10)
            detailView?.text = String.format("%d", s1)
            actionView?.text = String.format("%d", ms10)
            hintView?.text = String.format("%d", ms1)
        }
    }

    suspend fun start(targetTime: Long) {
        this.endTime = targetTime
        active = true

        // Stop any earlier tick before restarting so two runnables never update the digits at
        // once.
        runnable?.let { handler?.removeCallbacks(it) }

        update(0, 0, 0, 0, 0, 0)

        // The offset is added to device time in updateDisplay, so the countdown follows server
        // time rather than the local clock.
        withContext(Dispatchers.IO) {
            serverOffset = (ClockSource.getNetworkTime() ?: System.currentTimeMillis()) - System.currentTimeMillis()
        }

        running = true

        withContext(Dispatchers.Main) {
            handler = Handler(Looper.getMainLooper())
            // The tick redraws the digits every 100 ms while the countdown runs.
            runnable = object : Runnable {
                override fun run() {
                    updateDisplay()
                    if (running) handler?.postDelayed(this, 100L)
                }
            }
            handler?.post(runnable!!)
        }
    }

    fun updateDisplay() {
        if (!running) return

        val current =
            System.currentTimeMillis() + serverOffset
        val remaining =
            endTime - current

        if (remaining <= 0L) {
            update(0, 0, 0, 0, 0, 0)
            active = false
            running = false
            return
        }

        val minutes =
            remaining / 60_000

        // Up to 99 minutes the display reads MM SS plus two filler digits. For example, remaining
        // 125_430 ms gives m=2 and s=5, so the digits are 0,2,0,5.
        if (minutes <= 99) {
            val m =
                minutes.toInt()
            val s =
                ((remaining % 60_000) / 1000).toInt()
            // the last two digits are random filler while under 100 minutes remain
            val ms =
                Random.nextInt(0, 100)

            update(
                m / 10,
                m % 10,
                s / 10,
                s % 10,
                ms / 10,
                ms % 10
            )
        } else {
            // Above 99 minutes the same six digits mean DD HH MM. For example, 90_000_000 ms gives
            // d=1, h=1, m2=0.
            var d =
                (remaining / 86_400_000).toInt()
            var h =
                ((remaining % 86_400_000) / 3_600_000).toInt()
            var m2 =
                ((remaining % 3_600_000) / 60_000).toInt()

            // Each field has only two digits, so anything past 99 days shows as 99 23 59.
            if (d > 99) {
                d = 99
                h = 23
                m2 = 59
            }

            update(
                d / 10,
                d % 10,
                h / 10,
                h % 10,
                m2 / 10,
                m2 % 10
            )
        }
    }
}
