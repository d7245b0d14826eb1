package app.purchase

import org.json.JSONObject

/** The collector sender of the empty "glove" ping; warmUp makes sure the shared collector client is built. */
object ConnectionPolicy : ApiClient {
    @JvmStatic
    fun warmUp() {
        // Reads the property only so the client is built now rather than on first send.
        ApiClient.client
    }

    /**
     * Returns the same object, unchanged.
     */
    override fun wrapPayload(json: JSONObject): JSONObject = json

    /**
     * Calls back at once, on the caller's thread, with null.
     */
    override fun requestConfig(key: String, callback: (Any?) -> Unit) = callback(null)

    override fun getDeviceId(): String = ""
}
