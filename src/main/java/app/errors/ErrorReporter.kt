package app.errors

import android.util.Log

/** Reports a failure caught by a coroutine scope to the log. */
object ErrorReporter {
    fun report(e: Throwable) {
        Log.e("ErrorReporter", "coroutine failure", e)
    }
}
