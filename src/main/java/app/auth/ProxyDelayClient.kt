package app.auth

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object ProxyDelayClient {

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    suspend fun measureDelay(proxyName: String): ProbeResult {
        val url =
            "http://127.0.0.1:9090/proxies/${proxyName}/delay?" +
                    "timeout=5000&url=https://www.google.com/generate_204"

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        return try {
            // suspendCoroutine is not cancellable, so a cancelled caller still waits until OkHttp
            // invokes one of these callbacks.
            val response = suspendCoroutine<Response> { continuation ->
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        continuation.resume(response)
                    }
                })
            }
            val bodyString = response.body?.string().orEmpty()

            if (response.code in 200..299) {
                SuccessResult(bodyString)
            } else {
                ErrorResult("HTTP ${response.code}: ${response.message}")
            }
        } catch (e: IOException) {
            ErrorResult("Network error: ${e.message}")
        }
    }
}
