/*
 * Probes connectivity with up to two GET requests, then reports "net_success" or "net_failed" with
 * the network name.
 */
package app.purchase

import app.ralsavo.config.PreferenceStore
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun networkCheck(network: String) {
    val client = OkHttpClient.Builder()
        .connectionPool(ConnectionPool(10, 10, TimeUnit.MINUTES))
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .callTimeout(60, TimeUnit.SECONDS)
        .build()
    val result = Ref.ObjectRef<Response?>()
    val reqd =
        Request.Builder().url("https://www.google.com").get().build()
    val timeoutMillis: Long = 60 * 1000L
    val maxRetries    = 2
    val retryInterval = 3 * 1000L
    var i = 0
    // Allows at most two attempts with a 3-second pause only between them; the worst case is about
    // 60 + 3 + 60 seconds.
    while (i < maxRetries) {
        // A timeout yields null, which counts as a failed attempt just like a non-200 code.
        result.element = withTimeoutOrNull(timeoutMillis) {
            executeRequest(client, reqd)
        }
        if (result.element?.code == 200) {
            break
        }
        if (i < maxRetries - 1) {
            delay(retryInterval) // 每次失败后等待3秒
        }
        i++
    }

    // The status code stays readable after closing, so the checks below still see 200.
    result.element?.close()
    result.element?.body?.close()

    if (result.element?.code == 200) {
        val hasSuccessTracked =
            PreferenceStore.getInstance().getBoolean("user_is_net", false)
        // The persisted flag makes this logs dispatch happen only on the first success ever
        // recorded.
        if (!hasSuccessTracked) {
            PreferenceStore.getInstance().putBoolean("user_is_net", true)
            EventTracker().dispatch(EventTracker.logs)
        }
        val tracker = EventTracker()
        tracker.register("net_success", NetworkEventParams(network, 0))
        EventTracker.report(tracker)
    } else {
        val tracker = EventTracker()
        tracker.register(
            "net_failed", EventParamsBuilder(
                0, result, network
            )
        )
        EventTracker.report(tracker)
    }
}
