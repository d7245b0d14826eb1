/*
 * Builds a fresh default OkHttpClient for each run; exceptions from NetUtil.awaitCall are not
 * caught here.
 */
package app.auth

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.common.NetUtil

class ExecuteRequest(private val request: Request) {
    suspend fun run(): Response? {
        val c = OkHttpClient.Builder().build()
        val call = c.newCall(request)
        return NetUtil.awaitCall(call)
    }
}
