package app.auth

import app.config.ApiConfig
import app.common.CryptoUtil
import app.common.NetUtil
import com.google.gson.Gson
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Account calls of the login screens. Each returns the reply's "trail" code and its "console"
 * value (a message, or the user data); 14873 is success, and a success stores the user data the
 * way the other user calls do. A failed call gives (-1, "Network Error").
 */
object AccountApi {

    /** [type] 0 with an empty [code] asks for a code for [email]; otherwise it signs in with the code. */
    suspend fun sendEmailCode(email: String, type: Int, code: String): Pair<Int, Any?> =
        if (type == 0 && code.isEmpty()) post("/api/u_email_code/", mapOf("email" to email))
        else post("/api/u_email_login/", mapOf("email" to email, "type" to type, "code" to code))

    /** Unbinds the device [deviceId] (an entry of the user's "pressure" list) from the account. */
    suspend fun removeDevice(deviceId: String): Pair<Int, Any?> =
        post("/api/u_device_remove/", mapOf("device_id" to deviceId))

    /** Binds the Google account signed in to Firebase (its token and e-mail) to this user. */
    suspend fun loginWithGoogle(idToken: String, type: Int): Pair<Int, Any?> =
        post("/api/u_google_login/", mapOf("token" to idToken, "type" to type,
            "email" to (FirebaseAuth.getInstance().currentUser?.email ?: "")))

    /**
     * Runs on the IO dispatcher, so callers may call it from the main thread.
     */
    private suspend fun post(path: String, fields: Map<String, Any>): Pair<Int, Any?> = withContext(Dispatchers.IO) {
        val builder = Request.Builder().url(ApiConfig.getBaseUrl() + path)
        NetUtil.addCommonHeaders(builder)
        val request = builder.post(Gson().toJson(fields).toRequestBody("application/json".toMediaTypeOrNull())).build()
        // A null response counts as status -1, and use closes the response once its body is read.
        val (status, body) = EmailRequestLambda(request).invoke(this)?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")
        // Any status other than 200, including -1, gives the network error before the body is
        // parsed.
        if (status != 200) return@withContext -1 to "Network Error"
        // A body that does not decode to a JSON object makes JSONObject throw out of this call.
        val root = JSONObject(CryptoUtil.decryptString(body))
        val trail = root.optInt("trail")
        // User data is stored only on success and only when console is an object rather than a
        // message.
        if (trail == 14873 && root.optJSONObject("console") != null) UserClient.handleConsoleResponse(root.toString())
        // A missing trail reads as 0 and a missing console as an empty string.
        trail to (root.opt("console")?.toString() ?: "")
    }
}
