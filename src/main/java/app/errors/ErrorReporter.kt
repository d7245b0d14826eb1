package app.errors

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends a failure caught by a coroutine scope to Crashlytics. */
object ErrorReporter {
    /**
     * Recorded as a non-fatal, so the app keeps running; nothing is rethrown.
     */
    fun report(e: Throwable) = FirebaseCrashlytics.getInstance().recordException(e)
}
