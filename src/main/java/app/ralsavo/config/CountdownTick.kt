package app.ralsavo.config

/** One tick of a [CountdownTimer]: refreshes its display and comes back every 100 ms while it is active. */
class CountdownTick(private val timer: CountdownTimer) : Runnable {
    override fun run() {
        if (!timer.active) return
        timer.updateDisplay()
        // updateDisplay may end the timer, so active is checked again before the next tick is
        // posted.
        if (timer.active) timer.handler?.postDelayed(this, CountdownTimer.UPDATE_INTERVAL_MS)
    }
}
