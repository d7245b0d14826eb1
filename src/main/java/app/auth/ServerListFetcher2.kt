package app.auth

import app.common.AppHelper
import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import app.purchase.EventTracker
import app.ralsavo.config.PreferenceStore
import util.Flags
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Fetches the server list URL from the API with a 3-second timeout and downloads the list
 * into [outputFile], then resumes [callback] with the result.
 * The response body is decoded and its "console" field holds the server list URL;
 * without it the fallback URL from [AppHelper] is used.
 */
internal suspend fun fetchServerList(callback: CancellableContinuation<Boolean>, outputFile: File) {
    // Any failure or timeout below ends in the fallback URL or a false result; nothing is thrown
    // to the caller.
    val serverListUrl = "${ApiConfig.getBaseUrl()}/api/s_list_v3/"
    val request = Request.Builder()
        .url(serverListUrl)
        .also { NetUtil.addCommonHeaders(it) }
        .post("".toRequestBody(null))
        .build()

    // Null when the call takes longer than 3000 ms; that case gets status -1 and an empty body
    // below.
    val response = withTimeoutOrNull(3000L) { ServerListFetch(request)() }

    EventTracker()
        .apply { register("serverlist_pull_start", BundleOriginSetter) }
        .also { EventTracker.sendAll(it) }

    // Read response body
    val (statusCode, body) = if (response != null) {
        // use closes the response once code and body are read.
        response.use {
            val code = it.code
            val text = it.body?.string() ?: ""
            code to text
        }
    } else {
        -1 to ""
    }

    // Parse the "console" field from response JSON on HTTP 200
    val consoleField = if (statusCode == 200) {
        // A failure to decrypt or parse gives an empty field, so the fallback path runs.
        runCatching {
            val json = JSONObject(CryptoUtil.decryptString(body))
            // Only a decoded object whose "trail" equals 14873 yields a URL; any other value gives
            // an empty string.
            if (json.optInt("trail") == 14873) json.optString("console") else ""
        }.getOrNull() ?: ""
    } else {
        ""
    }

    val serverListUrl2: String
    if (consoleField.isNotEmpty()) {
        PreferenceStore.getInstance().putString("server_list_url", consoleField)
        serverListUrl2 = consoleField
    } else if (AppHelper.serverListUrl.isNotEmpty()) {
        serverListUrl2 = AppHelper.serverListUrl
    } else {
        serverListUrl2 = ""
    }

    // With neither URL available the download is skipped, and a null result resumes the callback
    // with false.
    val result = if (serverListUrl2.isNotEmpty()) {
        ServerRepository.download(serverListUrl2, outputFile)
    } else {
        null
    }

    Flags.complete(callback, result == true)
}
