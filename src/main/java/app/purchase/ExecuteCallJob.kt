/*
 * Runs a request on the shared client and turns any throwable, including a failed RealCall cast or
 * cancellation, into null.
 */
package app.purchase

import app.common.AppHelper
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

suspend fun executeCall(request: Request): Response? {
    return try {
        val call = ApiClient.client.newCall(request) as RealCall
        AppHelper.awaitResponse(call)
    } catch (e: Throwable) {
        null
    }
}
