/*
 * While the scope is active, polls the API every two minutes for a possibly new server list URL
 * and downloads the list when it changes. Each round posts an empty body with common headers and
 * waits at most 60 seconds. A 200 reply is decrypted, and its console field becomes the candidate
 * only when the reply carries the expected marker. A non-empty candidate different from
 * AppHelper.serverListUrl is saved under server_list_url and passed to ServerRepository.download
 * with the cache file.
 */
package app.auth

import app.common.AppHelper
import app.common.CryptoUtil
import app.common.addCommonHeaders
import app.common.awaitCall
import app.config.ApiConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import app.ralsavo.config.PreferenceStore

suspend fun CoroutineScope.refreshServerList(cacheFile: File) {

    while (isActive) {
        // The wait comes first, so the first request is sent two minutes after start.
        delay(120_000)

        val response = requestServerList()

        val (code, bodyText) = response?.use { resp ->
            resp.code to (resp.body?.string() ?: "")
        } ?: (-1 to "")

        val newUrl =
            if (code == 200) {
                runCatching {
                    val json = CryptoUtil.decryptString(bodyText)
                    val obj = JSONObject(json)
                    // Only payloads carrying the expected marker provide a new list URL
                    if (obj.optInt("trail") == 14873) {
                        obj.optString("console")
                    } else ""
                }.getOrDefault("")
            } else ""

        if (newUrl.isNotEmpty() && newUrl != AppHelper.serverListUrl) {
            PreferenceStore.getInstance().putString("server_list_url", newUrl)

            ServerRepository.download(
                url = newUrl,
                outputFile = cacheFile
            )
        }
    }
}

private suspend fun requestServerList(): Response? {

    val request = Request.Builder()
        .url(ApiConfig.getBaseUrl() + "/api/s_list_v3/")
        .addCommonHeaders()
        .post("".toRequestBody(null))
        .build()

    return withTimeoutOrNull(60_000L) {
        runCatching {
            HttpClientProvider
                .createLoggingClient("servers")
                .newCall(request)
                .awaitCall()
        }.getOrNull()
    }
}
