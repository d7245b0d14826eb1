/*
 * Declares the contract for wrapping payloads, looking up config and giving a device id, and holds
 * one OkHttpClient that every request in this package goes through.
 */
package app.purchase

import app.core.MainCallbacks
import interceptors.ProceedInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

interface ApiClient {
    fun wrapPayload(json: JSONObject): JSONObject
    fun requestConfig(key: String, callback: (Any?) -> Unit)
    fun getDeviceId(): String

    companion object {
        /**
         * Interceptors run in the order added, so ProceedInterceptor sees each request before the
         * logger, whose level NONE logs nothing; the pool keeps up to 10 idle connections for 10
         * minutes.
         */
        val client = OkHttpClient.Builder().apply {
            connectionPool(
                ConnectionPool(
                    10,
                    10L,
                    TimeUnit.MINUTES
                )
            )
            addInterceptor(ProceedInterceptor())
            addInterceptor(
                HttpLoggingInterceptor(MainCallbacks(20)).apply {
                    level = HttpLoggingInterceptor.Level.NONE
                }
            )
        }.build()
    }
}
