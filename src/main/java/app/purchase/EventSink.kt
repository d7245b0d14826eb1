package app.purchase

import android.os.Bundle

/** Where EventTracker hands its events: the analytics log or the collector queue. */
interface EventSink {
    fun send(key: String, fn: (Bundle) -> Unit)
}
