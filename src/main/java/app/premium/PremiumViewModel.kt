package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.HttpClientProvider
import app.common.CryptoUtil
import app.common.addCommonHeaders
import app.common.awaitCall
import app.config.ApiConfig
import app.purchase.BillingManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PremiumViewModel : ViewModel() {

    val loading = MutableLiveData(false)

    fun requestBilling(
        productId: String,
        invoke: suspend (success: Boolean) -> Unit
    ) {

        val params = mapOf(
            "product_id" to productId
        )

        val json = Gson().toJson(params)

        viewModelScope.launch(
            Dispatchers.IO
        ) {

            val request = Request.Builder().apply {

                addCommonHeaders(this)

                g(
                    ApiConfig.getBaseUrl() + "/api/p_create_billing/"
                )

                e(
                    json.toRequestBody(
                        MediaType.Companion.b("application/json")
                    )
                )

            }.build()

            // only the call itself is guarded; reading the body is not
            val response =
                runCatching {

                    HttpClientProvider
                        .createLoggingClient("older")
                        .newCall(request)
                        .awaitCall()

                }.getOrNull()

            val (code, text) =
                response?.use {
                    it.code to (it.body?.string() ?: "")
                } ?: (-1 to "")

            if (code == 200) {

                val json = JSONObject(
                    CryptoUtil.decryptString(text)
                )

                val trail = json.optInt("trail")

                // a trail of 14873 marks an accepted billing request
                if (trail == 14873) {

                    BillingManager.cachedText =
                        json.optString("console")

                    invoke(true)
                    return@launch
                }
            }

            invoke(false)

            BillingManager.cachedText = ""
        }
    }
}
