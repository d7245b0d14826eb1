package app.auth

import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import app.instances.ApiResult
import app.instances.ApiSuccessResult
import app.instances.Code38810Result
import app.instances.Code38896Result
import app.instances.Code38899FollowResult
import app.instances.Code38899Result
import app.instances.Code38900Result
import app.instances.NetworkErrorResult
import app.instances.UnknownResult
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Runs one invite-code exchange; the callback receives either an ApiResult or the Exception that
 * aborted the run.
 */
class ExchangeInviteCode(
    private val inviteCode: String,
    private val callback: (Any) -> Any?
) {
    // Performs the invite-code exchange, decrypts the response, maps it to an ApiResult and hands it to the callback on the main thread.
    suspend fun run() {
        try {
            // Build path and JSON request body from the invite code.
            val path = ApiConfig.getBaseUrl() + "/api/u_a_i_r_p/"
            val requestBody = Gson().toJson(mapOf("invite_code" to inviteCode))
            // Start from a builder to compose request with headers.
            var rb: Request.Builder = Request.Builder()
            rb = rb.url(path)
            // Add common headers.
            NetUtil.addCommonHeaders(rb)
            // Prepare media type and body.
            val mt = "application/json".toMediaTypeOrNull()
            // Build RequestBody from string content.
            val body = requestBody.toRequestBody(mt)
            // Attach the body to the request builder.
            rb = rb.post(body)
            // Build the Request object.
            val req = rb.build()

            // Any failure of the call yields a null response.
            val resp: Response? = runCatching {
                // Any exception from building or awaiting the call is swallowed here, so a
                // transport failure surfaces as a null response, never as a callback Exception.
                val call = HttpClientProvider.createLoggingClient("user").newCall(req)
                NetUtil.awaitCall(call)
            }.getOrNull()

            // Extract code and raw response string (decryption occurs later), closing the response.
            val (code, respStr) = resp.use { Pair(it?.code, it?.body?.string() ?: "") }

            // Default callback result when the request fails.
            var result: ApiResult = NetworkErrorResult

            // A null response gives a null code, so it falls through to NetworkErrorResult like
            // any non-200 status.
            if (code == 200) {
                // Decrypt the response string then parse JSON.
                val decrypted = CryptoUtil.decryptString(respStr)
                // Malformed or undecryptable content throws here and reaches the catch block, so
                // the callback gets the Exception instead of an ApiResult.
                val root = JSONObject(decrypted)
                // A missing "trail" reads as 0, which maps to UnknownResult.
                val trail = root.optInt("trail")
                var msgObj = root.optJSONObject("console")
                // A missing "console" becomes an empty object, so success still passes "{}" and
                // follow reads as 0.
                if (msgObj == null) msgObj = JSONObject()
                val vFollow = msgObj.optInt("follow")
                // Map result codes to typed ApiResult values.
                result = when (trail) {
                    14873 -> ApiSuccessResult(msgObj.toString()) // Provide raw JSON message for downstream parsing.
                    38810 -> Code38810Result
                    38896 -> Code38896Result
                    // Only follow == 1 selects the follow variant; 0, absent or any other value
                    // gives Code38899Result.
                    38899 -> if (vFollow == 1) Code38899FollowResult else Code38899Result
                    38900 -> Code38900Result
                    else -> UnknownResult
                }
            } else {
                // Non-200 HTTP code -> NetworkError.
                result = NetworkErrorResult
            }

            // Invoke callback with the computed result on the main thread.
            withContext(Dispatchers.Main) {
                callback.invoke(result)
            }
        } catch (e: Exception) {
            // Hand the failure to the callback on the main thread.
            withContext(Dispatchers.Main) {
                // Callers must accept both ApiResult and Exception values, since the callback type
                // is Any.
                callback.invoke(e)
            }
        }
    }
}
