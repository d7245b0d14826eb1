/*
 * Turns a caller-filled Bundle into one event object and posts it wrapped, so a failed send goes
 * to storeFailed.
 */
package app.purchase

import android.os.Bundle
import org.json.JSONObject

suspend fun runBundleUploadJob(
    bundleBuilder: ((Bundle) -> Unit)?,
    eventName: String,
    sender: ApiClient
) {
    val eventBundle = Bundle()
    bundleBuilder?.invoke(eventBundle)

    val eventJson = JSONObject()

    for (key in eventBundle.keySet()) {
        eventJson.put(key, eventBundle.get(key))
    }

    val finalJson = JSONObject().apply {
        put("randy", eventName)
        // A null builder or empty bundle yields just the name, such as {"randy":"x"}, with no
        // params entry.
        if (!eventBundle.keySet().isEmpty()) {
            put(eventName, eventJson)
        }
    }

    RequestHelper.postBatch(sender, true, finalJson)
}
