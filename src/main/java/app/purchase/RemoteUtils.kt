/*
 * Holds shared purchase settings: the subscription SKU strings, the bundled local server list and
 * remote config fetching. Each SKU string comes from the remote preferences, or else from a cached
 * copy or a built-in Base64 default. Each SKU getter writes a non-empty remote value back to
 * PreferenceStore as Base64. Later calls that find no remote value then reuse the last one
 * received. Loading the local server list also sets ServerRepository's source to local and sends a
 * serverlist_pull_start event.
 */
package app.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.ads.AdEventParams
import app.auth.ServerRepository
import app.bootstrap.ServiceProvider
import app.common.AppHelper
import app.common.CryptoUtil
import ui.motion.AppContext
import app.bootstrap.RemoteConfigFetcher
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.app.SoApplication

object RemoteUtils {
    var paymentState: Job? = null
    var remoteJob: Job? = null
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the others launched in this
     * scope, and the work runs on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val tag = "RemoteUtils"
    var cachedLocale: String = ""
    val lazyHolder = lazy(ServiceProvider(6))

    private val REMOTE_PAYMENT: String
        get() {
            // A non-empty remote value wins. For example, a fresh An_Payment_Sku string is cached
            // as Base64 under locale_payment and returned unchanged.
            val localoOrder = AppContext.preferences().getString("An_Payment_Sku")
            val stateStr = if (localoOrder.isNotEmpty()) {
                PreferenceStore.getInstance().putString("locale_payment", CryptoUtil.encodeBase64(localoOrder))
                localoOrder
            } else {
                // 没有远程配置时使用本地缓存或内置的默认配置
                val preferenceStore = AppHelper.application
                // The cache holds Base64, so both the stored value and the built-in default are
                // decoded before they are returned.
                val cached = PreferenceStore.getInstance().getString("locale_payment",
                    "WwogIHsKICAgICJpZCI6ICJ2aXBfbW9udGhzX2EiLAogICAgIlBsYW4iOiAidmlwLW1vbnRocyIsCiAgICAicGVyaW9kIjogIk1vbnRobHkiLAogICAgIm9mZmVyIjogIm1vbnRoMzBvZmYiLAogICAgInNlbGVjdCI6IGZhbHNlCiAgfSwKICB7CiAgICAiaWQiOiAidmlwX3llYXJfYSIsCiAgICAiUGxhbiI6ICJ2aXAteWVhciIsCiAgICAicGVyaW9kIjogIkFubnVhbGx5IiwKICAgICJvZmZlciI6ICJ5ZWFyMjhvZmYiLAogICAgInNlbGVjdCI6IHRydWUKICB9Cl0=")
                CryptoUtil.decodeBase64(cached)
            }
        return stateStr
        }

    private val REMOTE_PAYMENT_SIMPLE: String
        get(){
            val localoOrder = AppContext.preferences().getString("An_Simple_Sku")
            val stateStr = if (localoOrder.isNotEmpty()) {
                PreferenceStore.getInstance().putString("simple_locale_payment", CryptoUtil.encodeBase64(localoOrder))
                localoOrder
            } else {
                // 没有远程配置时使用本地缓存或内置的默认配置
                val preferenceStore = AppHelper.application
                val cached = PreferenceStore.getInstance().getString(
                    "simple_locale_payment",
                    "ewogICAgImlkIjogInZpcF95ZWFyX2EiLAogICAgIlBsYW4iOiAidmlwLXllYXIiLAogICAgInBlcmlvZCI6ICJBbm51YWxseSIsCiAgICAib2ZmZXIiOiAiM2RmcmVlIgp9"
                )
                CryptoUtil.decodeBase64(cached)
            }
            return stateStr
        }

    // 获取订阅SKU的入口函数
    fun getPaymentSku(): String {
        return REMOTE_PAYMENT
    }

    fun getSimpleSku(): String {
        return REMOTE_PAYMENT_SIMPLE
    }

    fun loadLocalServerList(): String {
        return try {
            // Any throwable raised while opening, reading or decoding the asset yields an empty
            // string. pullLocalServerList runs only after the file has been read.
            val json = AppHelper.application.assets.open("ralsavo/localserver.json")
                .bufferedReader().readText()
            pullLocalServerList()
            CryptoUtil.decodeBase64(json)
        } catch (e: Throwable) {
            ""
        }
    }

    fun pullLocalServerList() {
        ServerRepository.source = "local"

        EventTracker.sendAll(EventTracker().apply {
            this.register("serverlist_pull_start", AdEventParams(25))
        })
    }

    /** Fetches and activates the remote config (defaults from R.xml.remote_config_defaults). */
    suspend fun fetchRemoteConfig() = RemoteConfigFetcher.fetch(SoApplication.instance)
}
