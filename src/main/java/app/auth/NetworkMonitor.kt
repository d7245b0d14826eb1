/*
 * Fetches and caches the user's location data. refreshLocation posts to the info endpoint,
 * decrypts the reply and stores its console object in preferences. getLocationInfo and
 * getFellowCode read that cached JSON back, so they give empty values until a refresh succeeds.
 * Starting a new refresh cancels the running one through the shared job.
 */
package app.auth

import app.common.AppHelper
import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import app.purchase.EventTracker
import app.common.addCommonHeaders
import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object NetworkMonitor {

    /**
     * A lazily created IO scope shared by every refresh; only the job inside it is ever cancelled.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * 当前定位任务
     */
    private var job: Job? = null

    /**
     * 获取定位信息
     */
    fun getLocationInfo(): JSONObject {
        // 从全局存储中取缓存的 ufo_app_location_info
        val info = PreferenceStore.getInstance().getString("ufo_app_location_info", "{}")
        return runCatching {
            JSONObject(info)
        }.getOrElse {
            JSONObject()
        }
    }

    /**
     * 获得居住国家
     * @return String
     */
    fun getFellowCode(): String {
        return runCatching {
            getLocationInfo().optString("fellow")
        }.getOrElse {
            AppHelper.firstCountry
        }
    }

    fun refreshLocation() {
        // The older refresh stops at its next suspension point instead of racing this one.
        job?.cancel()
        job = scope.launch {
            var res: Response? = null
            // There are two attempts, each capped at 60 seconds. A timeout gives null, so both a
            // timeout and a non-200 reply retry after a pause, and the last attempt skips the
            // pause.
            for (i in 0..1) {
                res = withTimeoutOrNull(60000L) {
                    NetUtil.awaitCall(
                        HttpClientProvider.createBoundClient().newCall(locationRequest)
                    )
                }
                if (res?.code == 200) {
                    break
                }
                res?.close()
                if (i != 1) delay(5689)
            }
            // -1 means no response at all, for example when both attempts timed out.
            val code = res?.code ?: -1
            // 非 200 的响应在循环中已关闭，不再读取其内容
            val resStr = if (code == 200) res?.use { it.body?.string() } ?: "" else ""
            var locationData = if (code == 200) {
                runCatching {
                    val decryptResStr = CryptoUtil.decryptString(resStr)
                    val decryptData = JSONObject(decryptResStr)
                    // The payload is kept only when its trail field equals this fixed value.
                    if (decryptData.optInt("trail") == 14873) {
                        decryptData.toString()
                    } else {
                        ""
                    }
                }.getOrElse {
                    ""
                }
            } else ""
            // An empty locationData makes the JSONObject constructor throw, so caching and
            // reporting are both skipped and the old cache stays.
            runCatching {
                val console: JSONObject = JSONObject(locationData).optJSONObject("console") ?: JSONObject()
                PreferenceStore.getInstance().putString("ufo_app_location_info", console.toString())

                val fellow: String = getLocationInfo().optString("fellow")

                // The county is seeded only once and never overwritten, and an empty fellow is
                // ignored.
                if (PreferenceStore.getInstance().getString("locale_user_county", "").isEmpty()) {
                    if (fellow.isNotEmpty()) {
                        PreferenceStore.getInstance().putString("locale_user_county", fellow)
                    }
                }

                EventTracker.report(EventTracker())
            }
        }
    }

    /**
     * The request is built once during object initialization, so the base URL and the common
     * headers are fixed at that point.
     */
    private val locationRequest: Request =
        Request.Builder().apply {
            url(
                "${ApiConfig.getBaseUrl()}/api/u_info/"
            )
            addCommonHeaders()
            post("".toRequestBody(null))
        }.build()
}
