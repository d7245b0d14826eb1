/*
 * Runs the given request on a client tagged "servers" and returns null instead of throwing.
 */
package app.auth

import app.common.awaitCall
import okhttp3.Request
import okhttp3.Response

/** 服务器列表 HTTP 拉取 */
class ServerListFetch(private val request: Request) {
    suspend operator fun invoke(): Response? = runCatching {
        HttpClientProvider.createLoggingClient("servers").newCall(request).awaitCall()
    }.getOrNull()
}
