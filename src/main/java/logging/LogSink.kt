package logging

import android.os.Bundle
import app.purchase.EventSink
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** Logs each event, with the bundle its filler builds, to Firebase analytics (kind 20: reported events, 21: flushed logs). */
class LogSink(val kind: Int) : EventSink {
    override fun send(key: String, fn: (Bundle) -> Unit) {
        // Every event goes to analytics under key, with a new bundle that fn fills.
        Firebase.analytics.logEvent(key, Bundle().also(fn))
    }
}
