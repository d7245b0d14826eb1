/*
 * Sends the formula and seed pair as JSON to the connectivity report endpoint once per call and
 * logs whether the server accepted it. The outcome is only logged. Nothing is returned or stored.
 */
package app.auth

import app.common.CryptoUtil
import app.common.NetUtil
import app.common.awaitCall
import app.log.AppLog
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.config.ApiConfig

internal class SpeedReporter(
    private val formulaAndSeed: Pair<Any?, Any?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val reqJson = Gson().let { g ->
            JsonObject().apply {
                // A null element is written as JSON null, so both keys are always present. For
                // example, (null, 7) becomes {"formula":null,"seed":7}.
                add("formula", formulaAndSeed.first?.let { g.toJsonTree(it) } ?: JsonNull.INSTANCE)
                add("seed", formulaAndSeed.second?.let { g.toJsonTree(it) } ?: JsonNull.INSTANCE)
            }
        }.toString()
        val req = Request.Builder().apply {
            NetUtil.addCommonHeaders(this)
            url("${ApiConfig.getBaseUrl()}/api/s_c_p_b/")
            post(reqJson.toRequestBody("application/json".toMediaType()))
        }.build()
        // A failed call becomes (-1, "").
        val (code, resp) = runCatching { HttpClientProvider.createLoggingClient("speed").newCall(req).awaitCall() }
            .getOrNull()?.use { it.code to (it.body?.string() ?: "") } ?: (-1 to "")
        AppLog.d(ServerRepository.TAG, "responseCode $code")
        // Because && short-circuits, the body is decrypted only when the code is 200. It counts as
        // accepted only if "trail" is 14873.
        val ok = code == 200 && JSONObject(CryptoUtil.decryptString(resp)).optInt("trail") == 14873
        AppLog.d("test215", if (ok) "连通性测试上报成功" else "连通性测试上报失败")
    }
}
