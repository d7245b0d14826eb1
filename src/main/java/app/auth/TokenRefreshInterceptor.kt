package app.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A call refused with 403 (the token is no longer valid) gets a new token from u_refresh and is sent once more with
 * it. The token calls themselves (u_refresh, u_register) pass through. [mode] 0 is the bound client, 1 the others.
 */
class TokenRefreshInterceptor(private val mode: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val path = request.url.encodedPath
        // Only 403 replies to calls that carried a QGS token are retried; the token calls pass
        // through so a refresh does not retry itself.
        if (response.code != 403 || request.header("QGS") == null || "u_refresh" in path || "u_register" in path) {
            return response
        }
        val token = UserClient.refreshToken()
        // With no new token, the original 403 goes back to the caller.
        if (token.isEmpty()) return response
        // The first response is closed before the call is sent a second time.
        response.close()
        return chain.proceed(request.newBuilder().header("QGS", token).build())
    }
}
