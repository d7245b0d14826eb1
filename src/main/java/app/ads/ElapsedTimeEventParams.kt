/*
 * Writes the time elapsed since startTime into an event Bundle under time, in seconds to one
 * decimal place. It throws if the current clock reads earlier than startTime.
 */
package app.ads

import android.os.Bundle

class ElapsedTimeEventParams(private val startTime: Long) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val now = System.currentTimeMillis()
        if (now < startTime) throw IllegalArgumentException("\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4")
        bundle.putString("time", String.format("%.1f", (now - startTime) / 1000.0))
    }
}
