/*
 * Sends a billing request for one product to the server and reports the outcome through a suspend
 * callback. The product id is serialised to JSON and posted on the IO dispatcher inside
 * viewModelScope. The reply body is then decrypted and parsed. A matching trail value stores the
 * console text in BillingManager.cachedText and reports true, while any other completed outcome
 * reports false and clears that cache.
 */
package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.HttpClientProvider
import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import app.purchase.BillingManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

open class PremiumViewModel : ViewModel() {

    /**
     * Starts false, and requestBilling never updates it.
     */
    val loading = MutableLiveData(false)

    /**
     * invoke runs on the IO dispatcher, not the main thread, and is called once per request unless
     * an exception escapes first.
     */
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

                NetUtil.addCommonHeaders(this)

                url(
                    ApiConfig.getBaseUrl() + "/api/p_create_billing/"
                )

                post(
                    json.toRequestBody(
                        "application/json".toMediaType()
                    )
                )

            }.build()

            // only the call itself is guarded; reading the body is not
            val response =
                runCatching {

                    NetUtil.awaitCall(HttpClientProvider
                        .createLoggingClient("older")
                        .newCall(request) as RealCall) as Response?

                }.getOrNull()

            // A failed call or a null response becomes (-1, ""), which takes the false path. use
            // closes the response after the body is read.
            val (code, text) =
                response?.use {
                    it.code to (it.body?.string() ?: "")
                } ?: (-1 to "")

            if (code == 200) {

                // An exception from decryption or JSON parsing ends the coroutine here without
                // calling invoke or touching the cache.
                val json = JSONObject(
                    CryptoUtil.decryptString(text)
                )

                // optInt yields 0 when trail is missing or not numeric, so such replies take the
                // false path.
                val trail = json.optInt("trail")

                // a trail of 14873 marks an accepted billing request
                if (trail == 14873) {

                    BillingManager.cachedText =
                        json.optString("console")

                    invoke(true)
                    return@launch
                }
            }

            // Reached for a non-200 code or a non-matching trail. The cache is cleared only after
            // the callback returns.
            invoke(false)

            BillingManager.cachedText = ""
        }
    }
}
