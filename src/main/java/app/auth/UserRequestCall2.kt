/*
 * Runs the request on the "user" logging client, suspending until it completes; any thrown
 * exception becomes a null result.
 */
package app.auth

import okhttp3.Request
import okhttp3.Response
import app.common.NetUtil

class UserRequestCall2(private val request: Request) {
    suspend fun run(): Response? {
        val r = runCatching {
            val call = HttpClientProvider.createLoggingClient("user").newCall(request)
            NetUtil.awaitCall(call)
        }
        return r.getOrNull()
    }
}
