/*
 * Runs the request once on the "admin_base" logging client, suspending until done; any thrown
 * exception yields null.
 */
package app.auth

import okhttp3.Request
import okhttp3.Response
import app.common.NetUtil

class AdminRequestRetry(private val request: Request) {
    suspend fun run(): Response? {
        val r = runCatching {
            val call = HttpClientProvider.createLoggingClient("admin_base").newCall(request)
            NetUtil.awaitCall(call)
        }
        return r.getOrNull()
    }
}
