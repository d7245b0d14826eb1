package base

import android.os.SystemClock
import android.view.View

/** Runs [action] on a tap of [view], ignoring further taps until [intervalMs] have passed. */
class DebouncedClickListener(
    private val action: () -> Unit,
    private val view: View,
    private val intervalMs: Long,
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (v !== view || (lastClick != 0L && now - lastClick < intervalMs)) return
        lastClick = now
        action()
    }
}
