/*
 * Runs the launch screen, which waits for data set-up and an optional open ad before it opens
 * MainActivity. setupObservers starts coroutines that build the config files and the "ufo"
 * profile, set dataInitialized, fetch remote config, and re-check the selected profile whenever
 * the control state emits. onCreate decides whether an open ad is wanted and posts dispatchTask to
 * messageHandler. checkAdAndNavigate compares the time since startTime with minShowTime and
 * maxWaitTime, and reads the shared flags dataInitialized, adRequested and adFinished.
 * navigateToMain clears messageHandler and the ad listener, reports the loading time and finishes
 * the activity.
 */
package com.pack.deeply.words.pages.activity

import app.ads.AdManager
import ui.activity.BaseActivity
import app.cache.ContextHolder
import app.ralsavo.config.RalsaVoSettingUtils
import app.databinding.ProgressBinding
import android.os.Bundle
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.pack.deeply.words.app.SoApplication
import io.nekohasekai.sfa.database.Profile
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.database.TypedProfile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import app.ralsavo.config.PreferenceStore
import app.auth.ServerRepository
import app.runner.DispatchTask
import app.callbacks.ActivityMessageHandler
import app.callbacks.AnalyticsBundleFiller
import app.purchase.EventTracker
import app.purchase.NetworkEventParams
import app.purchase.RemoteUtils
import app.common.AppHelper

class LaunchActivity : BaseActivity<ProgressBinding>() {
    /**
     * Fixed in onCreate from AdManager.canShowAd. It decides whether onResume shows an open ad and
     * whether navigation must wait for adFinished.
     */
    private var adRequested = false

    @JvmField
    var startTime = 0L // 冷热启动总耗时开始
    var endTime = 0L // 冷热启动总耗时结束
    /**
     * Set to true by the coroutine in setupObservers once createConfig returns. This includes
     * createConfig's early return when no config file can be ensured.
     */
    @JvmField
    var dataInitialized = false
    /**
     * Read by isAdAllowed, checkAdAndNavigate and showAdOnFinish. This class never sets it.
     */
    var adFinished = false

    /**
     * Navigation before maxWaitTime needs strictly more than this many elapsed milliseconds. At
     * exactly 3000 ms, checkAdAndNavigate still waits.
     */
    @JvmField
    val minShowTime = 3000L
    @JvmField
    val maxWaitTime = 7000L
    @JvmField
    var isPaused = false

    @JvmField
    val messageHandler = ActivityMessageHandler(this)
    private val dispatchTask = DispatchTask(this)
    @JvmField
    val contextHolder = ContextHolder(this, 13)

    override fun inflateBinding(): ProgressBinding =
        ProgressBinding.inflate(layoutInflater)

    override fun restoreState(savedInstanceState: Bundle?) {}

    /**
     * Each coroutine runs independently, so remote config fetching and profile reloading do not
     * block dataInitialized.
     */
    override fun setupObservers() {
        // 处理冷启动数据初始化
        lifecycleScope.launch {
            createConfig()
            dataInitialized = true
            AppHelper.initialized = true
        }

        // 处理远程预制数据
        lifecycleScope.launch(Dispatchers.IO) {
            RemoteUtils.fetchRemoteConfig()
        }

        // 收集配置状态
        lifecycleScope.launch(Dispatchers.IO) {
            Settings.controlOperationState
                .collect {
                    reloadProfiles()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pay first-open time is written to preferences only while AppHelper reports zero, so
        // later launches keep the first value.
        if (AppHelper.firstOpenTimeForPay == 0L) {
            PreferenceStore.getInstance().putLong("app_first_open_time_for_pay", System.currentTimeMillis())
        }
        startTime = System.currentTimeMillis()

        // 判断是否需要请求启动广告
        val needRequestOpenAd = AdManager.canShowAd(if (SoApplication.ready) 1 else 2)
        adRequested = needRequestOpenAd

        messageHandler.post(dispatchTask)
    }

    override fun onDestroy() {
        // Drops any pending dispatchTask runs so nothing posted through messageHandler fires after
        // the activity is gone.
        messageHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Showing an open ad is switched off while paused. onResume calls showOpenAd again when
        // adRequested is set.
        AdManager.openShouldShow = false
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (adRequested) {
            if (SoApplication.ready) {
                // 冷启动
                AdManager.showOpenAd(contextHolder, 1)
            } else {
                // 热启动
                AdManager.preloadAds()
                AdManager.showOpenAd(contextHolder, 2)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val firstOpenTime = PreferenceStore.getInstance().getLong("app_first_open_time", 0L)

        // The first start only stores the timestamp. Later starts check whether a full day
        // (86,400,000 ms) has passed.
        if (firstOpenTime == 0L) {
            PreferenceStore.getInstance().putLong("app_first_open_time", System.currentTimeMillis())
        } else {
            val alreadyLogged = PreferenceStore.getInstance().getBoolean("is_logged_more_than24", false)
            val currentTime = System.currentTimeMillis()
            val dayMillis = 86_400_000L

            // The is_logged_more_than24 flag makes ua_loading_again fire at most once per install,
            // on the first start at least 24 hours after first open.
            if (currentTime - firstOpenTime >= dayMillis && !alreadyLogged) {
                val tracker = EventTracker()

                tracker.register("ua_loading_again", null)
                EventTracker.sendAll(tracker)

                PreferenceStore.getInstance()
                    .putBoolean("is_logged_more_than24", true)
            }
        }

        // Clearing enabled means only the first onStart while it is set logs ua_cold. Every later
        // start logs ua_hot.
        if (EventTracker.enabled) { // 首次进入视为冷启动
            EventTracker.enabled = false
            EventTracker.track("ua_cold", null)
        } else {
            EventTracker.track("ua_hot", null)
        }
        EventTracker.track("ua_loading", null)
    }

    /**
     * 数据就绪 && 广告展示完毕（或不需要展示广告）->跳转首页
     */
    fun navigateToMain() {
        // The progress bar update is posted to the main dispatcher. The remaining steps run
        // synchronously in the caller.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.progressBar?.progress = 100
        }

        /**广告展示完成后，不再显示定时器和广告*/
        AdManager.openShouldShow = false
        AdManager.adListener = null
        // Removes pending dispatchTask posts so the launch checks do not run again after
        // navigation begins.
        messageHandler.removeCallbacksAndMessages(null)

        // endTime is kept from the first call, so calling this method again reports the same
        // duration.
        if (endTime == 0L) {
            endTime = System.currentTimeMillis()
        }
        val totalTime = endTime - startTime
        // Durations at or above maxWaitTime are reported as "7.0". For example, startTime 1000 and
        // endTime 5230 give 4230 ms, which is formatted as "4.2". If endTime is earlier than
        // startTime, require throws IllegalArgumentException.
        val loadingSeconds = if (totalTime >= maxWaitTime) {
            "7.0"
        } else {
            require(endTime >= startTime) { "结束时间不能早于开始时间" }
            "%.1f".format(totalTime / 1000.0)
        }

        // 上报冷启动时长
        if (SoApplication.ready) {
            EventTracker().apply {
                register("loading_time", NetworkEventParams(loadingSeconds, 1))
                EventTracker.sendAll(this)
            }
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 启动页跳转判断
     *  1️⃣ 达到最大等待时间 -> 有已缓存的插屏广告则展示，否则直接跳转首页
     *  2️⃣ 数据初始化完成 && 广告逻辑完成 && 超过最短展示时间 -> 跳转首页
     */
    fun checkAdAndNavigate() {
        val elapsed = System.currentTimeMillis() - startTime
        // 到达最长容忍度（避免死等）
        if (elapsed >= maxWaitTime) {
            AdManager.openShouldShow = false
            if (adRequested && !adFinished) {
                if (AdManager.interstitialAd != null && AdManager.interstitialCached) {
                    AdManager.replaceInterstitialAd(contextHolder)
                } else {
                    navigateToMain()
                }
            } else {
                navigateToMain()
            }
            return
        }

        // 依赖是否就绪
        if (dataInitialized) {
            // 广告逻辑完成且达到最小展示时间才跳转
            if (isAdAllowed() && elapsed > minShowTime) {
                navigateToMain()
            }
        }
    }

    /**
     * Returns true when no ad was requested or the cold/hot ad switch preference is off (both
     * switches default to on). Otherwise it returns adFinished.
     */
    fun isAdAllowed(): Boolean =
        if (adRequested) {
            // 已请求广告
            if (SoApplication.ready) {
                val key = "cold_ad_switch"
                if (PreferenceStore.getInstance().getBoolean(key, true)) {
                    adFinished  // 冷启动广告已关闭/展示完成
                } else {
                    true
                }
            } else {
                val key = "hot_ad_switch"
                if (PreferenceStore.getInstance().getBoolean(key, true)) {
                    adFinished
                } else {
                    true
                }
            }
        } else {
            true
        }


    /**
     * If profiles exist but the selected id matches none of them, the first listed profile becomes
     * selected. An empty list leaves the setting unchanged.
     */
    private suspend fun reloadProfiles() {
        val profiles = ProfileManager.list()
        val list = profiles.toMutableList()
        if (list.isNotEmpty()) {
            val selectedProfile = Settings.selectedProfile
            if (list.indexOfFirst { it.id == selectedProfile } == -1) {
                Settings.selectedProfile = list[0].id
            }
        }
    }

    private suspend fun createConfig() {
        val startTime = System.currentTimeMillis()

        val configDir = File(filesDir, "configs")

        if (!configDir.exists()) {
            configDir.mkdirs()
        }

        // 服务器列表文件
        val serversFile = File(configDir, "servers.json")
        // A null result ends set-up here, before the server refresh, analytics and profile
        // creation.
        val configInit = RalsaVoSettingUtils.ensureConfigFile(filesDir, assets) ?: return

        // 启动服务器列表刷新任务
        ServerRepository.startRefresh(serversFile)

        val eventTracker0 = EventTracker()
        eventTracker0.register("a_launch_3", null)
        EventTracker.sendAll(eventTracker0)

        // 等待服务器列表就绪 (up to 3 s for the download to write a non-empty file)
        val result = withTimeoutOrNull(3_000L) {
            while (!(serversFile.exists() && serversFile.length() > 0L)) delay(100L)
            true
        } ?: false

        if (result == false) {
            val eventTracker1 = EventTracker()
            eventTracker1.register("a_launch_4", AnalyticsBundleFiller(0))
            EventTracker.sendAll(eventTracker1)

            // 远程数据未就绪→使用Prefs提供的最小服务器列表作为兜底数据
            val leastServers = PreferenceStore.getInstance().getString("ufo_app_least_servers", "")
            // On timeout, the stored minimal server list is written when it is non-empty.
            // Otherwise the bundled local list is written.
            if (leastServers.isNullOrEmpty()) {
                // 如果Prefs最小服务器列表为空，则使用本地列表
                serversFile.writeText(RemoteUtils.loadLocalServerList())
            } else {
                serversFile.writeText(leastServers)
            }
        } else {
            val eventTracker1 = EventTracker()
            eventTracker1.register("a_launch_4", AnalyticsBundleFiller(1))
            EventTracker.sendAll(eventTracker1)
        }

        val eventTracker2 = EventTracker()
        eventTracker2.register("a_launch_5", null)
        EventTracker.sendAll(eventTracker2)

        val ralsaVoProfile = TypedProfile()
        val profile = Profile(
            name = "ufo",
            typed = ralsaVoProfile
        ).apply {
            // nextOrder is taken before the duplicate check, even when the profile is not created.
            userOrder = ProfileManager.nextOrder()
        }
        ralsaVoProfile.path = configInit.path
        // A profile is created only if none already has the name "ufo" and the same config path,
        // so repeated launches do not add duplicates.
        if (ProfileManager.list().none { it.name == profile.name && it.typed.path == configInit.path }) {
            ProfileManager.create(profile)
        }

        // Runs after creation so that a newly added profile can become the selection when the
        // stored selection is missing.
        reloadProfiles()
        val endTime = System.currentTimeMillis()
        require(endTime >= startTime) { "结束时间不能早于开始时间" }
    }

    /** An open ad was requested and has not finished yet, so it may still be shown when loading ends. */
    fun showAdOnFinish(): Boolean = adRequested && !adFinished

    companion object {
        const val MODE_NONE = 0

        /** The config and profile set-up, as LaunchInitTask runs it. */
        suspend fun initialize(activity: LaunchActivity) = activity.createConfig()

        /** Leaves the launch screen for the main screen (LaunchActivityTask). */
        fun finishLaunch(activity: LaunchActivity) = activity.navigateToMain()
    }

    /** Set by LaunchActivityTask when it finishes the launch. */
    var finishing = false
}
