/*
 * Talks to the backend user endpoints over OkHttp and keeps the results in AppHelper's shared
 * userInfo and userToken fields. Every request is an empty POST with common headers. A 200 body is
 * decrypted with CryptoUtil and accepted only when its trail field equals 14873; anything else
 * counts as no result. Accepted register, info and unbind payloads all go through
 * handleConsoleResponse. Token refresh and pressure sync fall back to registerUser on a 403 or
 * when no usable account remains. Login and the refresh loop share one IO scope whose handler
 * swallows uncaught failures and whose SupervisorJob stops one failed job from cancelling the
 * other.
 */
package app.auth

import app.config.ApiConfig
import app.common.AppHelper
import app.common.CryptoUtil
import app.common.NetUtil
import app.ralsavo.config.GsonHolder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// Orchestrates user registration, token refresh, info sync, and account unbinding via backend APIs.
object UserClient {

    // Coroutine scope for user operations
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }
    )

    /**
     * Lets a second loginWithCode call be dropped while one is still active; onResult is never
     * invoked for the dropped call.
     */
    private var loginJob: Job? = null
    /**
     * Lets startRefreshJob reuse a running loop instead of starting a parallel one.
     */
    private var refreshJob: Job? = null

    /**
     * The exchange runs on an IO thread inside ExchangeInviteCode, which receives the code and
     * onResult.
     */
    fun loginWithCode(code: String, onResult: (Any) -> Any?) {
        if (loginJob?.isActive == true) return
        loginJob = scope.launch(
            Dispatchers.IO,
            block = { ExchangeInviteCode(code, onResult).run() }
        )
    }

    suspend fun handleConsoleResponse(data: String) {
        if (data.isEmpty()) return
        // A missing console key yields an empty object, so the block below still runs: userInfo
        // becomes "{}" and isVipExpired gets 0, the optLong default.
        val console = JSONObject(data).optJSONObject("console") ?: JSONObject()
        if (console.toString().isNotEmpty()) {
            AppHelper.userInfo = console.toString()
            val tk = console.optString("tk")
            // An absent or empty tk keeps the previous token.
            if (tk.isNotEmpty()) {
                AppHelper.userToken = tk
            }
            NetUtil.isVipExpired(console.optLong("densities"))
        }
    }

    fun refreshToken(): String {
        val request = Request.Builder()
            .url(ApiConfig.getBaseUrl() + "/api/u_refresh/")
            .also { NetUtil.addCommonHeaders(it) }
            .post("".toRequestBody(null))
            .build()

        // Blocks the calling thread until the call ends, with no timeout; a thrown failure becomes
        // null, which the next line maps to code -1 and an empty body.
        val response = runBlocking {
            runCatching {
                NetUtil.awaitCall(HttpClientProvider.createLoggingClient("user").newCall(request))
            }.getOrNull()
        }
        val (code, data) = response?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")

        val payload: String
        if (code != 200) {
            // The server rejected the current credentials
            if (code == 403) {
                // Registration runs to completion before returning, and this path still returns an
                // empty string.
                runBlocking { registerUser() }
            }
            payload = ""
        } else {
            payload = runCatching {
                val obj = JSONObject(CryptoUtil.decryptString(data))
                // A decrypt or parse failure, or a wrong trail value, makes payload empty, so
                // nothing is stored.
                if (obj.optInt("trail") == 14873) obj.toString() else ""
            }.getOrElse { "" }
        }

        if (payload.isNotEmpty()) {
            // An empty console value is returned as-is and does not overwrite AppHelper.userToken.
            val token = JSONObject(payload).optString("console")
            if (token.isNotEmpty()) {
                AppHelper.userToken = token
            }
            return token
        }
        return ""
    }

    /**
     * Launches a new loop only when none is active, then returns whichever job is current.
     */
    fun startRefreshJob(): Job? {
        refreshJob.takeIf { it?.isActive == true } ?: run {
            refreshJob = scope.launch(
                Dispatchers.IO,
                block = ExecuteInfinitePuzzle()
            )
        }
        return refreshJob
    }

    suspend fun registerUser() {
        var payload = ""
        val request = Request.Builder()
            .url(ApiConfig.getBaseUrl() + "/api/u_register/")
            .also { NetUtil.addCommonHeaders(it) }
            .post("".toRequestBody(null))
            .build()

        // Gives up after 60 seconds; a timeout, a thrown call or a non-200 code leaves payload
        // empty, and the method returns without changing any state.
        val response = withTimeoutOrNull(60000L) {
            runCatching {
                NetUtil.awaitCall(HttpClientProvider.createLoggingClient("user").newCall(request))
            }.getOrNull()
        }
        val (code, data) = response?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")
        if (code == 200) {
            payload = runCatching {
                val obj = JSONObject(CryptoUtil.decryptString(data))
                if (obj.optInt("trail") == 14873) obj.toString() else ""
            }.getOrElse { "" }
        }
        if (payload.isEmpty()) return
        handleConsoleResponse(payload)
    }

    suspend fun syncPressureData() {
        // Everything runs inside runCatching, so an unparsable userInfo, including an empty
        // string, or a failure in registerUser ends the sync quietly.
        runCatching {
            val obj = JSONObject(AppHelper.userInfo)
            val pressureRows = obj.optJSONArray("pressure") ?: JSONArray()
            val records: List<PressureExpenseRecord> = GsonHolder.gson.fromJson(
                pressureRows.toString(),
                object : TypeToken<List<PressureExpenseRecord>>() {}.type
            )
            val username = obj.optString("username")
            // When already logged out, nothing is cleared and no registration happens.
            if (!AppHelper.loginStateFlow.value) return@runCatching
            // The session is kept only when username is non-empty, is not the text null, and at
            // least one record has clean set. For example, username "null" or a list with every
            // clean false reaches the reset below.
            if (!username.isNullOrEmpty() && username.lowercase() != "null") {
                for (record in records) {
                    if (record.clean) return@runCatching
                }
            }
            // No valid account left: clear the session and register anew
            AppHelper.userInfo = ""
            AppHelper.userToken = ""
            // Logout is emitted before re-registering, so observers see it even if registration
            // then fails.
            AppHelper.loginStateFlow.emit(false)
            NetUtil.isVipExpired(0L)
            registerUser()
        }
    }

    suspend fun fetchUserInfo() {
        var payload = ""
        val request = Request.Builder()
            .also { NetUtil.addCommonHeaders(it) }
            .url(ApiConfig.getBaseUrl() + "/api/u_user_info/")
            .post("".toRequestBody(null))
            .build()

        // Unlike register and unbind, this call has no timeout.
        val response = runCatching {
            NetUtil.awaitCall(HttpClientProvider.createLoggingClient("user").newCall(request))
        }.getOrNull()
        val (code, data) = response?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")
        if (code == 200) {
            val obj = runCatching { JSONObject(CryptoUtil.decryptString(data)) }.getOrElse { JSONObject() }
            if (obj.optInt("trail") == 14873) {
                payload = obj.toString()
            }
        }

        if (payload.isEmpty()) return

        handleConsoleResponse(payload)
    }

    /**
     * Returns true only when a validated payload came back and was applied; a timeout, an error or
     * a rejected payload returns false.
     */
    suspend fun unbindUser(): Boolean {
        var payload = ""
        val request = Request.Builder()
            .also { NetUtil.addCommonHeaders(it) }
            .url(ApiConfig.getBaseUrl() + "/api/u_user_un_bound/")
            .post("".toRequestBody(null))
            .build()

        val response = withTimeoutOrNull(60000L) {
            runCatching {
                NetUtil.awaitCall(HttpClientProvider.createLoggingClient("user").newCall(request))
            }.getOrNull()
        }
        val (code, data) = response?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")
        if (code == 200) {
            val obj = runCatching { JSONObject(CryptoUtil.decryptString(data)) }.getOrElse { JSONObject() }
            if (obj.optInt("trail") == 14873) {
                payload = obj.toString()
            }
        }

        if (payload.isEmpty()) return false

        handleConsoleResponse(payload)
        return true
    }
}
