/*
 * Awaits one OkHttp call and turns any thrown error, cancellation included, into a null response.
 */
package app.purchase

import app.common.awaitCall
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun executeRequest(
    client: OkHttpClient,
    request: Request,
): Response? = try {
    client.newCall(request).awaitCall()
} catch (e: Throwable) {
    null
}
