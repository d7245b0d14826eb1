/*
 * Posts a single wrapped object whose only entry is an empty "glove" object.
 */
package app.purchase

import org.json.JSONObject

suspend fun runEmptyPingJob(sender: ConnectionPolicy) {
    val blankRequest = JSONObject()
    blankRequest.put("glove", (JSONObject()))
    RequestHelper.postBatch(sender, true, blankRequest)
}
