/*
 * Sends a heartbeat POST every 30 seconds for as long as ServiceState reports busy, ignoring call
 * failures and closing each response. The request, with the user token and fallback host, is built
 * once before the loop. The first pass also reports a single beat event, chosen from the time left
 * before deadline, and marks the caller's shared flag so it is never sent again.
 */
package app.auth

import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.common.awaitCall
import app.core.ImagePickCallback
import app.purchase.EventTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

internal class HeartbeatLoop(
    private val beatReported: Ref.BooleanRef,
    private val deadline: Long,
    private val sessionKey: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val request = Request.Builder().apply {
            addHeader("Authorization", AppHelper.userToken)
            post("".toRequestBody())
            url("https://${AppState.fallbackConfig.host}/connection/heartbeat_v2")
        }.build()
        val logging = HttpLoggingInterceptor(ImagePickCallback("heartbeat", 10)).apply { level = HttpLoggingInterceptor.Level.NONE }
        val client = OkHttpClient.Builder().addInterceptor(logging).build()
        // The condition is checked before each beat, so if the service is not busy at entry,
        // nothing is sent or reported.
        while (ServiceState.isBusy()) {
            runCatching { client.newCall(request).awaitCall()?.close() }
            val now = System.currentTimeMillis()
            // 心跳结果只上报一次
            if (!beatReported.element) {
                // Whole seconds until deadline: 5,000 ms ahead gives 5 and beat_success, 25,000 ms
                // gives 25 and beat_failed, and a passed deadline gives a negative value and
                // success.
                val elapsed = (deadline - now) / 1000
                val beatType = if (elapsed < 10) "beat_success" else "beat_failed"
                EventTracker().apply { register(beatType, HeartbeatEvent(deadline, now, sessionKey)) }.also { EventTracker.sendAll(it) }
                beatReported.element = true
            }
            delay(30_000)
        }
    }
}
