/*
 * Wraps a request as a suspending function that sends it through a logging client and returns the
 * response, or null when anything throws.
 */
package app.auth

import app.common.NetUtil
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.Response

class EmailRequestLambda(val request: Request) :
    suspend (CoroutineScope) -> Response? {
    override suspend fun invoke(scope: CoroutineScope): Response? {
        return runCatching {
            val call = HttpClientProvider.createLoggingClient("login").newCall(request)
            NetUtil.awaitCall(call)
        }.getOrNull()
    }

}
