/*
 * Downloads an encrypted server list. On HTTP 200 it decrypts it, caches the JSON in
 * ServerRepository, rebuilds its server list and writes the still-encrypted body to the cache
 * file. Flags.complete receives the continuation with true only when every step succeeds. It
 * receives false on a non-200 code, a network failure (mapped to code -1) or any processing
 * exception.
 */
package app.auth

import app.common.CryptoUtil
import app.common.awaitCall
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import util.Flags

suspend fun fetchServerList(
    url: String,
    callback: CancellableContinuation<Boolean>,
    cacheFile: File
) {

    val request = Request.Builder().url(url).build()

    val response = runCatching {
        val client = OkHttpClient.Builder().build()
        client.newCall(request).awaitCall()
    }.getOrNull()

    val (code, bodyText) = response?.use { resp ->
        resp.code to (resp.body?.string() ?: "")
    } ?: (-1 to "")

    if (code == 200) {
        // A decrypt or parse failure resumes the callback with false.
        runCatching {
            val json = CryptoUtil.decryptString(bodyText)

            ServerRepository.cacheJson(JSONObject(json).toString())
            ServerRepository.servers = ServerRepository.parseServers()

            cacheFile.writeText(bodyText)

            Flags.complete(callback, true)
        }.onFailure { Flags.complete(callback, false) }
    } else {
        Flags.complete(callback, false)
    }
}
