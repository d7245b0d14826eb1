package remote

import android.os.Bundle
import app.purchase.ApiClient
import app.purchase.EventSink
import app.purchase.EventTracker
import org.json.JSONObject

/** Queues events, as {"randy": name, name: params}, in the tracker's log for the collector upload. */
class RemoteSink(val kind: Int) : EventSink, ApiClient {
    override fun send(key: String, fn: (Bundle) -> Unit) {
        val bundle = Bundle().also(fn)
        val params = JSONObject()
        // Every bundle entry is copied by key; JSONObject.put with a null value leaves that key
        // out.
        bundle.keySet().forEach { params.put(it, bundle.get(it)) }
        // The name is stored twice, e.g. {"randy":"x","x":{...}}, then queued in the tracker's
        // log.
        EventTracker.logScope.add(JSONObject().put("randy", key).put(key, params))
    }

    override fun wrapPayload(json: JSONObject): JSONObject = json

    override fun requestConfig(key: String, callback: (Any?) -> Unit) = callback(null)

    override fun getDeviceId(): String = ""
}
