package app.auth

import app.common.NetUtil
import okhttp3.Request
import okhttp3.Response

/**
 * Executes [request] with the "user" HTTP client; returns null on failure.
 */
internal suspend fun requestUser(request: Request): Response? {
    // Any exception, including one from building the client, becomes null, so callers check for
    // null.
    return try {
        val client = HttpClientProvider.createLoggingClient("user")
        NetUtil.awaitCall(client.newCall(request))
    } catch (e: Throwable) {
        null
    }
}
