/*
 * Interceptor that passes each request on unchanged and returns the chain's response.
 */
package interceptors

import okhttp3.Interceptor
import okhttp3.Response

class ProceedInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
