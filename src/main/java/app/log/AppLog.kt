package app.log

import android.util.Log

/** Debug log of the backend jobs. */
object AppLog {
    fun d(tag: String, msg: String) {
        // Debug priority, under the caller's tag.
        Log.d(tag, msg)
    }
}
