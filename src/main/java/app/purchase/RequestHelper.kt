/*
 * Sends JSON objects to one fixed endpoint and builds device and network details for payloads.
 * postBatch serializes the objects and tries the POST at most twice. On an HTTP 200 it calls
 * ConnectionPolicy.warmUp and, for unwrapped batches, markSent, while wrapped objects that fail go
 * to storeFailed. fillDeviceInfo fills a caller's object with three nested groups, one of which
 * uses getNetworkState, and reads the shared EventTracker.context.
 */
package app.purchase

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import app.common.AppHelper
import app.common.CryptoUtil
import app.config.ApiConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody

object RequestHelper {
    suspend fun postBatch(
        api: ApiClient,
        asArray: Boolean,
        vararg objects: JSONObject
    ): Boolean {
        val rawJson = objects.joinToString("") { it.toString() }

        // Wrapped mode passes each object through api.wrapPayload into a JSONArray. Unwrapped mode
        // relies on List.toString, which yields "[a, b]" from each object's JSON text, so the body
        // is still a JSON array.
        val requestBody = if (asArray) {
            JSONArray().apply {
                objects.forEach { json ->
                    put(api.wrapPayload(json))
                }
            }.toString().toRequestBody()
        } else {
            objects.toMutableList().toString().toRequestBody()
        }

        val request = Request.Builder()
            .url(ApiConfig.getBaseUrl() + "/imagery/alan/shallow")
            .post(requestBody)
            .build()

        var response: Response? = null
        var attempts = 0
        val maxAttempts = 2
        val maxWaitMs = 60_000L

        // With maxAttempts 2, a failed first try closes its response and waits 10 s, and the
        // second try gets no pause, so the worst case is two 60 s timeouts plus 10 s.
        while (attempts < maxAttempts) {
            response = withTimeoutOrNull(maxWaitMs) { executeCall(request) }
            if (response != null && response.code == 200) break
            response?.close()

            if (attempts != 1) {
                delay(10_000L)
            }
            attempts++
        }

        response?.close()
        response?.body?.close()
        // Only status 200 counts as success; any other code or a null response makes the method
        // return false.
        if (response != null && response.code == 200) {
            ApiClient.client.apply {
                EventTracker.logScope.apply {
                    ConnectionPolicy.warmUp()
                    if (!asArray) {
                        markSent(objects.toMutableList())
                    }
                }
            }
        } else if (asArray) {
            // Keep freshly built events so they can be retried later
            ApiClient.client.apply {
                EventTracker.logScope.apply {
                    storeFailed(*objects)
                }
            }
        }


        return response != null && response.code == 200
    }

    /**
     * Adds "os" and three nested objects to params, overwriting any keys with the same names; the
     * id under "tribune" is a fresh 32-character hex UUID on every call.
     */
    fun fillDeviceInfo(api: ApiClient, params: JSONObject) {
        val t = JSONObject()
            .put("planet", (System.currentTimeMillis()))
            .put("pence", ("2.1.5"))
            .put("serbia", ((Locale.getDefault().let { "${it.language}_${it.country}" })))
            .put("pallid", ((Build.VERSION.SDK_INT)))
            .put("shrive", (runCatching {
                JSONObject(AppHelper.userInfo).optString("uid")
            }.getOrDefault("")))

        val app = JSONObject()
            .put("tribune", (UUID.randomUUID().toString().replace("-", "")))
            .put("polkadot", ((CryptoUtil.key)))
            .put(
                "gaggle",
                (getNetworkState(EventTracker.context))
            )
            .put("find", (Build.BRAND))

        val ua = JSONObject()
            .put("atone", ("helmsmen"))
            .put("cyst", ((Build.MANUFACTURER)))
            .put("disperse", ((api.getDeviceId())))
            .put("nuzzle", ((CryptoUtil.key)))
            .put("bern", (Build.MODEL))
            .put("babysit", ("com.example.tunnelapp"))
            .put("taken", (Locale.getDefault().country))


        params.put("os", "android")
            .put("faustus", t)
            .put("mildred", app)
            .put("insolent", ua)
    }

    /**
     * Returns the SIM operator code, or an empty string if the service lookup or cast throws.
     */
    fun getSimOperator2(): String =
        runCatching {
            (EventTracker.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .simOperator
        }.getOrElse { "" }

    /**
     * Wi-Fi is tested first, so a network with both Wi-Fi and cellular reports "WiFi". No active
     * network, or a transport not listed, stays "UNKNOWN", while missing capabilities give "NO
     * NET".
     */
    private fun getNetworkState(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var state = "UNKNOWN"
        if (activeNetwork != null) {
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            if (capabilities == null) {
                state = "NO NET"
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                state = "WiFi"
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                state = "Mobile"
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                state = "Ethernet"
            }
        }
        return state
    }
}
