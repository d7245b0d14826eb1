package app.receivers

import polling.ProgressPoller

/**
 * Runnable that performs one of several tasks, chosen by [kind]; [payload] is the object the task works on.
 */
class CountdownRunnable(
    @JvmField val kind: Int,
) : Runnable {

    @JvmField
    var payload: Any? = null

    /**
     * The kind must match the payload type that the run branch for that kind casts to.
     */
    constructor(payload: Any?, kind: Int) : this(kind) {
        this.payload = payload
    }

    constructor(poller: ProgressPoller) : this(poller, 14)

    override fun run() {
        when (kind) {
            14 -> {
                val counter = payload as ProgressPoller
                if (counter.started && counter.visible) {
                    counter.poll()
                    // The runnable reposts itself every 100 ms while both conditions hold. If the
                    // handler is null, polling stops.
                    counter.handler?.postDelayed(this, 100)
                }
            }
        }
    }

}
