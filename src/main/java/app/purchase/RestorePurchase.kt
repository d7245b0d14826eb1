/*
 * Asks the server to restore a Google purchase and resumes a coroutine continuation with whether
 * the user counts as paid. restore() posts the transaction id, receipt and product id as JSON,
 * then decrypts a 200 response body. It reads console.densities and passes it to
 * NetUtil.isVipExpired, and the result goes to BillingManager.post with the callback.
 */
package app.purchase

import app.auth.HttpClientProvider
import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RestorePurchase(
    private val transactionId: String,
    private val receipt: String,
    private val productId: String,
    private val callback: CancellableContinuation<Boolean>,
) {
    suspend fun restore() {
        var isPaid = false
        val data = Gson().toJson(
            mapOf(
                "transaction_id" to transactionId,
                "receipt" to receipt,
                "product_id" to productId
            ))
        val request = Request.Builder().apply {
            NetUtil.addCommonHeaders(this)
            url("${ApiConfig.getBaseUrl()}/api/p_google_restore/")
            post(data.toRequestBody("application/json".toMediaType()))
        }.build()
        // A thrown exception or a null response becomes the pair (-1, ""), which skips parsing and
        // reports false.
        val res =
            try {
                val call = HttpClientProvider.createLoggingClient("older").newCall(request) as RealCall
                NetUtil.awaitCall(call) as Response?
            } catch (e: Throwable) {
                null
            }?.use {
                // Inside use, the response is closed once its code and body have been read.
                val code = it.code
                val body = it.body?.string() ?: ""
                code to body
            } ?: (-1 to "")
        val responseCode = res.first
        val bodyResponse = res.second
        "responseCode ${responseCode}"
        if (responseCode == 200) {
            try {
                val jsonObject = JSONObject(CryptoUtil.decryptString(bodyResponse))
                // A missing console object falls back to an empty one, so optLong gives 0 for
                // densities.
                val consoleObject = jsonObject.optJSONObject("console") ?: JSONObject()
                val densities = consoleObject.optLong("densities")
                "jsonObject $jsonObject"
                isPaid = NetUtil.isVipExpired(densities)
            } catch (e: Throwable) {
                // any parsing or check failure counts as not paid
                isPaid = false
            }
        }
        BillingManager.post(callback, isPaid)
    }
}
