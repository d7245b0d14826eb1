/*
 * Collects named parameter fillers and hands each one to event sinks. The companion holds the
 * shared sinks, jobs and coroutine helpers, and report sends a tracker's events to the pending log
 * sink and the remote queue. Building a tracker records the device country as an analytics user
 * property and launches the sync coroutines.
 */
package app.purchase

import android.os.Bundle
import app.ralsavo.config.PreferenceStore
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.pack.deeply.words.app.SoApplication
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.LogSink
import provider.DefaultProvider
import remote.RemoteSink
import util.CoroutineHelper

class EventTracker {

    /**
     * Insertion order sets dispatch order; registering an existing key replaces its filler.
     */
    val handlers = LinkedHashMap<String, (Bundle) -> Unit>()

    fun register(key: String, fn: ((Bundle) -> Any?)?) {
        // The wrapper drops the filler's return value, and a null filler leaves the bundle
        // untouched.
        handlers[key] = { fn?.invoke(it) }
    }

    // Hands every registered event to each of the given sinks.
    fun dispatch(vararg logs: EventSink) {
        for ((key, fn) in handlers) {
            for (log in logs) {
                log.send(key, fn)
            }
        }
    }

    companion object {
        var app: SoApplication? = null
        var userJob: Job? = null
        var syncJob: Job? = null
        val logScope = CoroutineHelper()
        val defaultValue = lazy(DefaultProvider(4))
        val pendingLogs = LogSink(20)
        val eventQueue = RemoteSink(21)
        val logs = LogSink(21)
        val flush = CoroutineHelper()
        var enabled = true
        val mutex = Mutex(false)
        val pending = ArrayList<Any?>()

        /** The application the collector reads device and network details from. */
        val context: android.content.Context
            get() = app ?: com.pack.deeply.words.app.SoApplication.instance

        @JvmStatic
        fun report(tracker: EventTracker) {
            // Reaches only these two sinks; the logs sink is used by flushLogs and the
            // first-success path in networkCheck.
            tracker.dispatch(pendingLogs, eventQueue)
        }

        @JvmStatic
        fun sendAll(tracker: EventTracker) = report(tracker)

        /** Reports one event with no parameters, or those its filler puts in. */
        @JvmStatic
        fun track(key: String, fn: ((Bundle) -> Any?)?) = report(EventTracker().apply { register(key, fn) })

        @JvmStatic
        fun flushLogs(tracker: EventTracker) {
            // Launches the flush on the application scope with the logs sink and returns before it
            // finishes.
            CoroutineHelper.appScope().launch(block = FlushLogsCoroutine(logs, null))
        }
    }

    init {
        val prefs = PreferenceStore.getInstance()
        // The stored country is used if present; when it is empty, the locale's country is saved
        // so later trackers reuse it.
        val country =
            prefs.getString("user_device_country", "")
                .ifEmpty {
                    Locale.getDefault().country.also {
                        prefs.putString("user_device_country", it)
                    }
                }
        Firebase.analytics.setUserProperty("ua_user", country)
        // The initial sync starts again only after the previous job has ended or if none was
        // started.
        if (userJob?.isActive != true) {
            userJob = CoroutineHelper.appScope().launch(block = InitialSyncCoroutine(2, null))
        }
        // Unlike the sync job, this startup coroutine is launched for each tracker constructed.
        CoroutineHelper.appScope().launch(block = StartupCoroutine(2, null))
    }

    /** Reports this tracker's events (the instance form of [sendAll]). */
    fun sendAll() = report(this)
}
