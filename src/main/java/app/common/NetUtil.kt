/*
 * Bridges OkHttp calls into coroutines, opens links in a browser, checks a stored VIP expiration
 * time and stamps requests with common headers. awaitCall parks the coroutine until
 * ProductDetailsCallback or the enqueue failure path resumes it through resumeWithResponse.
 * isVipExpired publishes its result to AppHelper.loadingFlow as well as returning it.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.auth.NetworkMonitor
import app.ralsavo.config.PreferenceStore
import app.ralsavo.config.ClockSource
import app.ralsavo.config.ToastHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.Call
import java.util.Locale

object NetUtil {
    suspend fun awaitCall(call: Call): Response? = suspendCancellableCoroutine<Any?> { con ->
        try {
            call.enqueue(ProductDetailsCallback(con))
        } catch (e: Throwable) {
            // enqueue can throw, for example on a call already executed; resuming with null keeps
            // the coroutine from hanging.
            resumeWithResponse(con, null)
        }
    } as Response?
    fun resumeWithResponse(continuation: CancellableContinuation<Any?>, response: Response?) {
        try {
            // The isActive check skips cancelled or already resumed continuations, and exceptions
            // from a racing resume are swallowed.
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(response))
            }
        } catch (e: Throwable) {
        }
    }
    fun openUrl(context: Context, url: String) {
        try {
            // 确保URL包含协议
            val formattedUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "https://$url"
            }

            // 创建一个Intent，它将使用系统默认的浏览器打开URL
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
            
            // 添加FLAG_ACTIVITY_NEW_TASK标志，以便在应用之外启动活动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // 启动活动
            context.startActivity(intent)
        } catch (e: Exception) {
            // 如果出现异常，显示一个默认的Toast
            ToastHelper.show(context, "无法打开链接")
        }
    }

    suspend fun isVipExpired(expirationTime: Long) = withContext(Dispatchers.IO) {
        val x = PreferenceStore.getInstance()
        x.let { editor ->
            val key = "vip_expiration_time"
            val value = expirationTime
            editor.putLong(key, value)
        }
        // With no cached network time it queries ClockSource, falling back to the device clock
        // when that returns null or anything throws.
        val timestamp = runCatching {
            if (AppHelper.ntpTime == 0L) {
                val now = ClockSource.getNetworkTime()?: System.currentTimeMillis()
                now
            } else {
                // The cached network time is that of its query; it is a floor, the device clock moves on.
                maxOf(AppHelper.ntpTime, System.currentTimeMillis())
            }
        }.getOrElse { System.currentTimeMillis() }
        // True while the chosen time is before expirationTime; e.g. time 1000 with expiration 2000
        // gives true.
        val isExpired = timestamp < expirationTime
        AppHelper.loadingFlow.emit(isExpired)
        isExpired
    }
    fun addCommonHeaders(builder: Request.Builder) {
        builder.addHeader("FSI", "ANDROID")
        builder.addHeader("KOF", "com.ufovpn.connect.velnet")
        builder.addHeader("IZT", "2.1.5")
        builder.addHeader("QGS", AppHelper.userToken)
        builder.addHeader("VLS", runCatching { CryptoUtil.getKey() }.getOrDefault(""))

        // An empty or failing getFellowCode() falls back to the device locale's country.
        val countryCode = runCatching {
            val value = NetworkMonitor.getFellowCode()
            value.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
        }.getOrElse { Locale.getDefault().country }

        builder.addHeader("CTP", countryCode)
        builder.addHeader("VLN", "${Build.BRAND} -${Build.MODEL}")
        val envUa = System.getProperty("http.agent") .orEmpty()
        val sb = StringBuffer()
        // 非可打印ASCII字符转义为 \uXXXX
        envUa.forEach { ch ->
            if (ch.code > 0x1F && ch.code < 0x7F) sb.append(ch) else sb.append(String.format("\\u%04x", ch.code))
        }
        builder.addHeader("User-Agent", sb.toString())
    }
}

/** Call.awaitCall() and Request.Builder.addCommonHeaders(), as their callers call them. */
suspend fun Call.awaitCall(): Response? = NetUtil.awaitCall(this)

fun Request.Builder.addCommonHeaders(): Request.Builder = apply { NetUtil.addCommonHeaders(this) }
