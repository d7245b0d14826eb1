package base

import android.os.SystemClock
import android.view.View

/** Runs [action] on a tap of [view], ignoring taps that come within [interval] ms of the last handled one. */
class DebouncedClickListener(
    private val action: () -> Unit,
    private val view: View,
    private val interval: Long,
) : View.OnClickListener {
    private var last = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < interval) return
        last = now
        action()
    }
}
