/*
 * Sets up process-wide state when the app starts. onCreate first stores the instance, passes the
 * application to the service helper and initializes CoreStart, which happens in every process. It
 * then returns early unless the current process is the main one. In the main process it registers
 * activity trackers, starts the ad SDK, and restarts the user, auth and remote jobs only when no
 * active one exists. It applies the saved language and night mode, launches background coroutines,
 * and configures billing, AppsFlyer attribution and purchase observation. Finally it sends a
 * launch event and initializes sing-box, with most results kept in shared singletons such as
 * AppHelper and EventTracker.
 */
package com.pack.deeply.words.app

import app.ads.AdManager
import app.ads.SdkInitCallback
import analytics.AppsFlyerHelper
import app.purchase.BillingManager
import app.purchase.ConnectionPolicy
import app.purchase.FirstOpenTracker
import app.purchase.AttributionListener
import app.purchase.EventTracker
import app.purchase.InAppValidationLogger
import app.purchase.RemoteUtils
import app.purchase.AppsFlyerRequestLogger
import app.purchase.SubscriptionValidationLogger
import app.purchase.runEmptyPingJob
import app.purchase.runWarmUpJob
import app.bootstrap.RulesCopier
import app.callbacks.RegisterGloveCoroutine
import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.startup.AppInitializer
import ui.motion.AppContext
import ui.motion.LanguageItem
import com.appsflyer.AppsFlyerLib
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import app.ralsavo.config.PreferenceStore
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.review.ReviewManagerFactory
import com.pack.deeply.words.pages.activity.MainActivity
import io.nekohasekai.sfa.SingBoxApplication
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.bootstrap.ActivityTracker
import network.AuthCoroutine
import app.auth.NetworkMonitor
import service.ServiceHelper
import startup.StartupConfig
import userinfo.UserInfoManager
import app.common.AppHelper
import app.common.LogUtil
import utils.UserIdHelper
import java.util.Locale

class SoApplication : Application() {
    private var settings: StartupConfig? = null
    lateinit var remoteConfig: com.google.firebase.remoteconfig.FirebaseRemoteConfig

    // 应用级别的协程作用域
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** 异常处理的协程作用域 */
    private val helper =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

    /**
     * Receives the application at the start of onCreate, before the main-process check.
     */
    private val serviceHelper = ServiceHelper()

    // 应用生命周期监听器
    private val lifecycleCallbacks = ActivityTracker

    companion object {
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SoApplication
        var ready = true
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ready = true

        AppContext.getApplication().let(this::initAppContext)
        AppHelper.application = this
        // The startup library records which components it has initialized, so a second request for
        // CoreStart does not run create again.
        AppInitializer.getInstance(this).initializeComponent(CoreStart::class.java)

        // 只在主进程中继续初始化
        val activityManager = ContextCompat.getSystemService(this, ActivityManager::class.java)
        val currentPackageName = packageName
        val pid = Process.myPid()
        // An entry matches only if its pid is ours and its name equals the package name, so
        // processes with a suffixed name fail. A null manager or process list gives null, and null
        // == true is false, so those cases also return early.
        val isMainProcess = activityManager?.runningAppProcesses?.any {
            it.pid == pid && it.processName == currentPackageName && !it.processName.isNullOrEmpty()
        } == true
        if (!isMainProcess) return

        // 注册生命周期监听
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        val adManager = AdManager
        val startTime = System.currentTimeMillis()
        LogUtil.d("AdMobAdsManager", "initAdSDK:     time=$startTime")
        // AdManager is registered as lifecycle callbacks before MobileAds.initialize, and
        // startTime is both logged and passed to SdkInitCallback.
        registerActivityLifecycleCallbacks(adManager)
        MobileAds.initialize(AppContext.getApplication(), SdkInitCallback(startTime))

        val appContext = applicationContext
        val userInfoManager = UserInfoManager(appContext)
        val userJob: Job? = userInfoManager.pollJob
        LogUtil.d("UserInfoManager", "getUserJob 任务状态：${userJob?.isActive}")

        // 判断启动条件：无生效任务 → 启动新任务
        val isPollingJobValid = userJob?.isActive == true

        // Only an active job is kept; a null, completed or cancelled pollJob is replaced by a new
        // one from getUserJob().
        if (!isPollingJobValid) {
            userInfoManager.pollJob = userInfoManager.getUserJob()
        }

        // 加载并应用语言
        val languageCode = PreferenceStore.getInstance()
            .getString("user_language", "")

        // A stored code wins: the first supported language with that language code is applied, or
        // supportedLanguages[0] if none matches. For example, a stored "de" with no German entry
        // applies the first entry.
        if (languageCode.isNotEmpty()) {

            val language = AppHelper.supportedLanguages.firstOrNull {
                it.locale.language == PreferenceStore.getInstance()
                    .getString("user_language", "")
            }
            AppHelper.applyLanguage(this, language ?: AppHelper.supportedLanguages[0])
        } else {
            // 语言代码为空且未设置过APP内语言：获取本地语言，未找到支持语言则用默认第一个
            runCatching {
                // Runs only if the user never picked a language in the app; runCatching discards
                // any exception here, and startup then continues without applying a language.
                if (!PreferenceStore.getInstance().getBoolean("is_set_app_language_by_app", false)) {
                    // From Android N the first configured locale is used, falling back to
                    // Locale.getDefault() when the list is empty; older versions use the default
                    // directly.
                    val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (resources.configuration.locales.isEmpty) {
                            Locale.getDefault()
                        } else {
                            if (resources.configuration.locales.size() == 0) {
                                Locale.getDefault()
                            } else {
                                resources.configuration.locales[0]
                            }
                        }
                    } else {
                        Locale.getDefault()
                    }
                    val language = AppHelper.supportedLanguages.find { it.locale.language == locale.language }

                    // A match applies the device locale itself, country included, wrapped in a
                    // LanguageItem with empty names. For example, a device set to en_GB with a
                    // supported "en" gets en_GB.
                    AppHelper.applyLanguage(this,
                        if (language != null) {
                            LanguageItem(name = "",
                                locale = locale,
                                logName = "")
                        } else {
                            AppHelper.supportedLanguages[0]
                        }
                    )
                }
            }
        }

        // "System" follows the system and "Light" forces day mode; any other value forces night
        // mode.
        when (AppHelper.appThemeType) {
            "System" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            "Light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        EventTracker.app = this

        // Records the device country only once; later launches keep the first value even if the
        // locale changes.
        if (AppHelper.firstCountry.isEmpty()) {
            AppHelper.firstCountry = Locale.getDefault().country
        }

        // 初始化联网状态监听
        NetworkMonitor.refreshLocation()

        val authJob = AuthCoroutine.authJob
        // A new job is launched only when none exists or the previous one is no longer active, so
        // an active job is never duplicated.
        if (authJob == null || !authJob.isActive) {
            AuthCoroutine.authJob = AuthCoroutine.scope.launch {
            }
        }

        val remoteJob = RemoteUtils.remoteJob
        if (remoteJob == null || !remoteJob.isActive) {
            RemoteUtils.remoteJob = RemoteUtils.scope.launch {
            }
        }

        // Warm-up finishes before the empty ping, since both run in this one coroutine.
        scope.launch {
            runWarmUpJob()
            runEmptyPingJob(ConnectionPolicy)
        }.invokeOnCompletion {
            scope.launch(block = RegisterGloveCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
        }

        scope.launch(Dispatchers.IO) {
            // Runs in sequence: the rules are copied before first-open tracking.
            RulesCopier.copy()
            FirstOpenTracker().track()
        }

        BillingManager.init(AppContext.getApplication())

        ReviewManagerFactory.create(AppContext.getApplication())
            .requestReviewFlow()
            .addOnCompleteListener { }

        val app = AppContext.getApplication()
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", AttributionListener(), app)
        // waitForCustomerUserId(true) holds the started SDK back until setCustomerIdAndLogSession
        // supplies the user id two lines below.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true)
        AppsFlyerLib.getInstance().start(app, "YOUR_APPSFLYER_DEV_KEY", AppsFlyerRequestLogger())
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(UserIdHelper.getUserId(), app)
        AppsFlyerLib.getInstance().setCollectAndroidID(true)
        // The client is stored in AppsFlyerHelper before observation starts. It logs Google Play
        // subscriptions and in-app purchases in production mode and sends validation results to
        // the two loggers.
        AppsFlyerHelper._afPurchaseClient = PurchaseClient.Builder(app, Store.GOOGLE)
            .logSubscriptions(true)
            .autoLogInApps(true)
            .setSandbox(false)
            .setSubscriptionValidationResultListener(SubscriptionValidationLogger())
            .setInAppValidationResultListener(InAppValidationLogger())
            .build()
        AppsFlyerHelper._afPurchaseClient.startObservingTransactions()

        // Pending logs are flushed before the launch event is registered and sent.
        EventTracker.flushLogs(EventTracker())
        val launchEvent = EventTracker()
        launchEvent.register("a_launch_1", null)
        EventTracker.sendAll(launchEvent)

        // Passes MainActivity as the activity class that sing-box is given at startup.
        SingBoxApplication.init(AppContext.getApplication() as Application, MainActivity::class)

        // A stored "wireguard" choice is reset to "auto" on every start; other values are left
        // unchanged.
        if (AppHelper.protocolSwitch == "wireguard") {
            AppHelper.protocolSwitch = "auto"
        }
    }

    /**
     * Called through let with AppContext's application.
     */
    private fun initAppContext(application: Application) {
        serviceHelper.initializeContext(application)
    }
}
