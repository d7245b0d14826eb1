/*
 * Every ten minutes while the scope is active, asks the server for a sorted server list and caches
 * its decrypted "console" array under "sort_servers" in PreferenceStore. While ServiceState
 * reports busy, the request is skipped but the wait still happens. A non-200 reply, a decryption
 * or parse error, or an unexpected "trail" leaves the cached list unchanged.
 */
package app.auth

import app.common.CryptoUtil
import app.common.NetUtil
import app.common.ServiceState
import app.common.awaitCall
import app.config.ApiConfig
import app.log.AppLog
import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** 每10分钟刷新一次服务器列表到本地缓存 */
class ServerListUpdater {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            if (!ServiceState.isBusy()) {
                val req = Request.Builder().apply {
                    url("${ApiConfig.getBaseUrl()}/api/s_s_r/")
                    NetUtil.addCommonHeaders(this)
                    post("".toRequestBody())
                }.build()

                // A 60-second timeout or a thrown call both become (-1, ""), and use closes the
                // response once its body is read.
                val (code, body) = withTimeoutOrNull(60 * 1000L) {
                    runCatching { HttpClientProvider.createLoggingClient("sort_servers").newCall(req).awaitCall() }
                        .getOrElse { AppLog.d(ServerRepository.TAG, "请求超时"); null }
                }?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")

                val console = when (code) {
                    // Any exception from decrypting or parsing is caught here, and console becomes
                    // null.
                    200 -> runCatching {
                        JSONObject(CryptoUtil.decryptString(body)).let {
                            // The array is kept only if "trail" equals 14873.
                            if (it.optInt("trail") == 14873) it.optJSONArray("console") else null
                        }
                    }.getOrNull()
                    else -> null
                }
                AppLog.d(ServerRepository.TAG, "sort_servers:$console")
                console?.let { PreferenceStore.getInstance().putString("sort_servers", it.toString()) }
            } else {
                AppLog.d(ServerRepository.TAG, "连接中不更新列表")
            }
            // This wait follows both branches, so a busy service is checked again only after ten
            // minutes.
            delay(600000)
        }
    }
}
