/*
 * Posts an order number and receipt as JSON to the backend's Google subscription endpoint. It
 * decrypts a 200 reply and posts true to the continuation only when its trail field matches the
 * expected code. Any other outcome posts false, including a failed call or a different status.
 */
package app.purchase

import app.auth.HttpClientProvider
import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun BillingManager.verifyGoogleSubscription(s: String, r: String, callback: CancellableContinuation<Boolean>) {

    val data = Gson().toJson(
        mapOf(
            "order_no" to s,
            "receipt" to r,
        )
    )
    val request = Request.Builder().apply {
        NetUtil.addCommonHeaders(this)
        url("${ApiConfig.getBaseUrl()}/api//p_google_sub/")
        val body = data.toRequestBody("application/json".toMediaType())
        post(body)
    }.build()
    // A thrown network error becomes a null response, which is then treated as code -1 with an
    // empty body.
    val response = runCatching {
        NetUtil.awaitCall(HttpClientProvider.createLoggingClient("older").newCall(request) as RealCall) as Response?
    }.getOrNull()
    val (code, body) =
        if (response != null) response.use {
            it.code to (it.body?.string() ?: "")
        } else {
            -1 to ""
        }
    log("responseCode $code")
    if (code == 200) {
        // The reply body is encrypted and is decrypted before JSON parsing.
        val jsonObject = JSONObject(CryptoUtil.decryptString(body))
        val code = jsonObject.optInt("trail")
        log("jsonObject " + jsonObject)
        if (code == 14873) {
            val verdict = jsonObject.optString("console")
            post(callback, true)
            return
        }
    }

    post(
        callback, false
    )
}
