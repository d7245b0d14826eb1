package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

/** The event log waiting for the collector upload, and the app-wide scope the tracker's jobs run in. */
class CoroutineHelper {
    private val pending = ArrayList<JSONObject>()

    /**
     * All access locks pending, so adds and removals from several threads do not interleave.
     */
    fun add(event: JSONObject) = synchronized(pending) { pending.add(event) }

    /** The oldest events not yet sent, at most [size]. */
    fun loadBatches(size: Int): List<JSONObject> = synchronized(pending) { pending.take(size) }

    /**
     * Removal is by equality; JSONObject does not override equals, so only the same instances go.
     */
    fun markSent(events: List<JSONObject>) = synchronized(pending) { pending.removeAll(events.toSet()) }

    /**
     * Events still queued are skipped, so a failed batch is not queued twice.
     */
    fun storeFailed(vararg events: JSONObject) = synchronized(pending) { events.forEach { if (it !in pending) pending.add(it) } }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        fun appScope(): CoroutineScope = scope
    }
}
