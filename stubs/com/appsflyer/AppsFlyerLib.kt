// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib. start sends the session once a dev key is set and, when
// waitForCustomerUserId(true) was called, once setCustomerIdAndLogSession gives the user id; the session then reports
// success to the start listener and hands the conversion listener the install attribution: the conversion data a test
// or the start command set with setTestConversionData (read when the main looper runs the answer), else an organic
// install. Callbacks run on the main looper.
package com.appsflyer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLib private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var devKey: String? = null
    private var conversionListener: AppsFlyerConversionListener? = null
    private var startListener: AppsFlyerRequestListener? = null
    private var started = false
    private var appContext: Context? = null
    private var waitForCustomerUserId = false
    private var sessionSent = false
    private var customerUserId: String? = null
    private var debugLog = false
    private var collectAndroidId = false

    fun setDebugLog(enabled: Boolean) {
        // The flag is only stored in this stub, unlike the AppsFlyer SDK, which turns on its
        // verbose logging with it.
        debugLog = enabled
    }

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        conversionListener = listener
        return this
    }

    fun waitForCustomerUserId(wait: Boolean) {
        waitForCustomerUserId = wait
    }

    fun start(context: Context, key: String?, listener: AppsFlyerRequestListener?) {
        appContext = context.applicationContext ?: context
        if (!key.isNullOrEmpty()) devKey = key
        startListener = listener
        started = true
        sendSession()
    }

    fun setCustomerIdAndLogSession(id: String?, context: Context) {
        customerUserId = id
        sendSession()
    }

    fun setCollectAndroidID(collect: Boolean) {
        collectAndroidId = collect
    }

    private fun sendSession() {
        if (!started || sessionSent) return
        if (waitForCustomerUserId && customerUserId.isNullOrEmpty()) return
        val listener = startListener
        if (devKey.isNullOrEmpty()) {
            main.post { listener?.onError(41, "No dev key") }
            return
        }
        sessionSent = true
        // the first session of an install reports is_first_launch true, later ones false
        val prefs = appContext?.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
        val firstLaunch = prefs?.getBoolean("launched", false) != true
        prefs?.edit()?.putBoolean("launched", true)?.apply()
        val conversion = conversionListener
        main.post {
            listener?.onSuccess()
            // the attribution answers after the session, with the conversion data set by then
            val data: MutableMap<String, Any> = testConversionData?.let { HashMap(it) }
                ?: hashMapOf("af_status" to "Organic")
            data["is_first_launch"] = firstLaunch
            conversion?.onConversionDataSuccess(data)
        }
    }

    companion object {
        private var instance: AppsFlyerLib? = null
        private var instanceApp: Any? = null
        private var testConversionData: Map<String, Any>? = null

        /** One SDK per application: a new application (a new app process, e.g. the next Robolectric test) starts afresh. */
        @JvmStatic
        fun getInstance(): AppsFlyerLib {
            val app = runCatching {
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
            }.getOrNull()
            // looked up before locking (see FirebaseApp.getInstance)
            synchronized(this) {
                if (app != null && instanceApp != null && app !== instanceApp) instance = null
                if (app != null) instanceApp = app
                return instance ?: AppsFlyerLib().also { instance = it }
            }
        }

        /** Stand-in only (tests, start command): the install attribution the next session hands over, e.g. "campaign". */
        @JvmStatic
        fun setTestConversionData(data: Map<String, Any>?) {
            testConversionData = data
        }

        /** Stand-in only (tests): a fresh SDK state, as in a new process. */
        @JvmStatic
        @Synchronized
        fun resetTestState() {
            instance = null
            testConversionData = null
        }
    }
}
