package polling

import android.os.Handler

/**
 * Something CountdownRunnable (kind 14) ticks: while it is started and visible, poll() runs and the
 * tick is posted again on [handler] 100 ms later. The countdown timers are pollers.
 */
interface ProgressPoller {
    /**
     * A tick polls and posts the next one only while both started and visible are true.
     */
    val started: Boolean
    val visible: Boolean
    val handler: Handler?
    fun poll()
}
