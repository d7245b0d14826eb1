/*
 * Decides when app-open and interstitial ads may be loaded and shown, and tracks which activity
 * can host them. As the registered activity lifecycle callback it counts started activities, marks
 * background and hot-start transitions, and keeps weak references to created activities, from
 * which getValidActivity picks a host. Callers go through showOpenAd, showInterstitialAd or
 * replaceInterstitialAd. Each checks the cached ad and its age, and the first two also run
 * canShowAd, which applies VIP, switch, install-age, daily-limit, region and interval gates and
 * reports each refusal through trackAdTrigger. When no fresh ad is cached, a load starts with a
 * should-show flag, and preloadAds starts loads in advance; each show path arms a main-thread
 * timeout just before calling show().
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.common.AppHelper
import app.purchase.EventTracker
import app.ralsavo.config.ClockSource
import app.ralsavo.config.PreferenceStore
import app.ralsavo.config.ToastHelper
import ui.motion.AppContext
import app.cache.ContextHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import timeout.TimeoutRunnable
import java.lang.ref.WeakReference

/**
 * All shared state is plain mutable fields with no synchronization; the lifecycle callbacks that
 * update them run on the main thread.
 */
object AdManager : Application.ActivityLifecycleCallbacks {
    /**
     * Last loaded app-open ad; showOpenAd uses it only while openAdCached is true and
     * openAdCacheTime is under 3,000,000 ms (50 minutes) old.
     */
    @JvmField
    var openAd: AppOpenAd? = null
    /**
     * Set by loadOpenAd before requesting, so that repeated requests are dropped while one is
     * pending; showOpenAd and preloadAds also stop on it.
     */
    @JvmField
    var openAdLoading = false
    /**
     * Cleared as soon as a show starts, so the same ad object is not handed to show() twice.
     */
    @JvmField
    var openAdCached = false
    /**
     * True from just before show() until show throws; while true, preloadAds does not start
     * another open-ad load.
     */
    @JvmField
    var openAdShowing = false
    /**
     * Whether the open ad is wanted on screen: loadOpenAd copies its argument here, showOpenAd
     * sets it true, and a started or failed show resets it to false.
     */
    @JvmField
    var openShouldShow = false
    /**
     * Request start time, recorded only for cold-start loads (openAdType 1) and 0 for any other
     * type.
     */
    @JvmField
    var openAdLoadTime = 0L
    /**
     * Full-screen content callback attached to the open ad just before each show.
     */
    @JvmField
    val openAdCallback = AdCallbacks(1)
    /**
     * Last loaded interstitial; used only while interstitialCached is true and
     * interstitialCacheTime is under 50 minutes old.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    /**
     * Set by loadInterstitialAd before the asynchronous request, so repeated requests are dropped
     * while one is pending.
     */
    @JvmField
    var interstitialLoading = false
    /**
     * Cleared when a show starts, whether through showInterstitialAd or replaceInterstitialAd.
     */
    @JvmField
    var interstitialCached = false
    /**
     * True from just before show() until show throws; preloadAds skips interstitial loading while
     * it is set.
     */
    @JvmField
    var interstitialShowing = false
    /**
     * Whether an interstitial is wanted: set by loads, by showInterstitialAd and while
     * backgrounded, and reset when a show starts or fails.
     */
    @JvmField
    var interstitialShouldShow = false
    /**
     * Preferred host activity: set on start or resume when valid and when a caller passes a valid
     * activity, and cleared on pause, on destroy and when the last activity stops.
     */
    @JvmField
    var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Handler of the single pending show timeout, kept so cancelTimeout can remove it; null when
     * none is armed.
     */
    @JvmField
    var timeoutHandler: Handler? = null

    /**
     * Listener from the latest showOpenAd or replaceInterstitialAd that got past their early
     * checks; replaceInterstitialAd calls onComplete on it whenever show() is not reached or
     * throws.
     */
    @JvmField
    var adListener: ContextHolder? = null
    /**
     * Compared against 3,000,000 ms: an interstitial cached 51 minutes ago counts as not ready.
     */
    @JvmField
    var interstitialCacheTime = 0L
    /**
     * Same 3,000,000 ms freshness rule, applied to the open ad.
     */
    @JvmField
    var openAdCacheTime = 0L
    /**
     * Full-screen content callback attached to the interstitial before every show, from either
     * show path.
     */
    @JvmField
    val interstitialAdCallback = AdCallbacks(0)
    /**
     * Scene code of the last showOpenAd call (1 cold, 2 hot, matching trackAdTrigger); loadOpenAd
     * and the open-ad failure events read it.
     */
    @JvmField
    var openAdType = 1
    /**
     * Scene code of the last showInterstitialAd call (3 connect, 4 setting); it is 0 until the
     * first call, so replaceInterstitialAd failures before then go to ad_failed_setting.
     */
    @JvmField
    var interstitialType = 0

    /**
     * Number of started but not yet stopped activities, changed only in onActivityStarted and
     * onActivityStopped; isActivityValid requires it to be above 0.
     */
    @JvmField
    var runningActivities = 0
    /**
     * Set when the started count drops to 0 and cleared on the next start; it starts false, so the
     * very first start of the process is never taken for a hot start.
     */
    @JvmField
    var inBackground = false

    /**
     * Recomputed on every onActivityStarted and read in onActivityResumed to decide whether to
     * post ActivityAdTask.
     */
    @JvmField
    var isHotStart = false

    // 已创建的Activity引用栈
    @JvmField
    val activityRefs = ArrayList<WeakReference<Activity>>()

    /**
     * Reads today's stored click count, where "today" means click_last_time falls on the same day
     * as now. A missing click_last_time defaults to now, so the stored count is then taken as
     * today's. Example: 10 clicks today gives 10 > 9, so true; 9 gives false.
     */
    @JvmStatic
    fun isClickLimitReached(): Boolean {
        val now = System.currentTimeMillis()
        val isClickToday = ToastHelper.isSameDay(now, PreferenceStore.getInstance().getLong("click_last_time", System.currentTimeMillis()))
        val todayClickAmount =
            if (isClickToday) PreferenceStore.getInstance().getInt("today_click_amount", 0)
            else {
                // Writing the reset makes a new day start from zero even before any new click is
                // recorded.
                PreferenceStore.getInstance().putInt("today_click_amount", 0)
                0
            }
        val result = todayClickAmount > 9
        "今日广告点击次数是否超限：$result"
        // 点击次数大于9次时不再展示广告
        return result
    }

    /**
     * Same day-rollover pattern as isClickLimitReached, using show_last_time and
     * today_show_amount: 20 or more shows today returns true, 19 returns false.
     */
    @JvmStatic
    fun isShowLimitReached(): Boolean {
        val now = System.currentTimeMillis()
        val isShowToday = ToastHelper.isSameDay(now, PreferenceStore.getInstance().getLong("show_last_time", System.currentTimeMillis()))
        val todayShowAmount =
            if (isShowToday) PreferenceStore.getInstance().getInt("today_show_amount", 0)
            else {
                PreferenceStore.getInstance().putInt("today_show_amount", 0)
                0
            }
        val result = todayShowAmount > 19
        "今日广告展示次数是否超限：$result"
        // 展示次数大于19次时不再展示广告
        return result
    }

    @JvmStatic
    fun loadOpenAd(isShouldShow: Boolean) {
        "loadOpenAd: isShouldShow = ${isShouldShow}"
        // Both fields are written before the in-progress check, so a call made during a pending
        // load still changes openShouldShow and restarts openAdLoadTime.
        openShouldShow = isShouldShow
        openAdLoadTime = if (openAdType == 1) System.currentTimeMillis() else 0L

        if (openAdLoading) {
            "open Ad is loading..."
            return
        }

        // Set before the asynchronous AppOpenAd.load call, so any call that arrives before the
        // result is dropped by the check above.
        openAdLoading = true
        val application = AppContext.getApplication()
        // The ad unit id comes from the open_adid preference.
        val adUnitId = PreferenceStore.getInstance().getString("open_adid", "YOUR_OPEN_AD_UNIT_ID")
        val requestBuilder = AdRequest.Builder()
        AppOpenAd.load(application, adUnitId, requestBuilder.build(), AppOpenLoadListener())

        // 触发广告填充启动事件
        val tracker = EventTracker()
        // ad_fill_start is reported as soon as the request is issued, tagged ad_type open,
        // whatever the outcome of the load.
        tracker.register("ad_fill_start") { it.putString("ad_type", "open") }
        EventTracker.sendAll(tracker)
    }

    /**
     * Mirrors loadOpenAd for interstitials but records no load time; interstitialShouldShow is
     * updated even when a load is already pending.
     */
    @JvmStatic
    fun loadInterstitialAd(isShouldShow: Boolean) {
        "loadInterAd: isShouldShow = ${isShouldShow}"
        interstitialShouldShow = isShouldShow
        if (interstitialLoading) {
            "inter Ad is loading..."
            return
        }

        interstitialLoading = true
        val application = AppContext.getApplication()
        val adUnitId = PreferenceStore.getInstance().getString("insert_adid", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        val requestBuilder = AdRequest.Builder()
        InterstitialAd.load(application, adUnitId, requestBuilder.build(), InterstitialLoadListener())

        // 触发广告填充启动事件
        val tracker = EventTracker()
        tracker.register("ad_fill_start") { it.putString("ad_type", "inter") }
        EventTracker.sendAll(tracker)
    }

    // Activity未结束、未销毁且应用在前台时有效
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean {
        // Besides the activity's own state it depends on the global counters. When the app returns
        // from background, onActivityStarted runs with the count still 0 and inBackground true, so
        // every activity is rejected at that point.
        val isValid = activity != null &&
                !activity.isFinishing &&
                !activity.isDestroyed &&
                !inBackground &&
                runningActivities > 0
        if (!isValid) {
            "Activity无效: ${activity?.javaClass?.simpleName}, " +
                    "isFinishing=${activity?.isFinishing}, " +
                    "isDestroyed=${activity?.isDestroyed}, " +
                    "isInBackground=${inBackground}, " +
                    "runningActivities=${runningActivities}"
        }
        return isValid
    }

    /**
     * Returns currentActivityRef if it is still valid; otherwise the first valid entry of
     * activityRefs in creation order, which then becomes currentActivityRef. If none qualifies, it
     * prunes cleared references and returns null.
     */
    @JvmStatic
    fun getValidActivity(): Activity? {
        // 优先检查当前记录的Activity引用
        val currentActivity = currentActivityRef?.get()
        if (currentActivity != null && isActivityValid(currentActivity)) {
            return currentActivity
        } else if (currentActivity != null) {
            "当前Activity已无效: ${currentActivity.javaClass.simpleName}"
        }

        // 从引用栈的快照中查找
        val snapshot = activityRefs.toList()
        // Loops over a copy, so the shared list itself is not iterated while entries are added or
        // removed.
        for (ref in snapshot) {
            val activity = ref.get()
            if (activity != null && isActivityValid(activity)) {
                "从栈中找到有效Activity: ${activity.javaClass.simpleName}"
                currentActivityRef = WeakReference(activity)
                return activity
            }
        }

        // 主动清理无效引用
        cleanActivityRefs()
        "未找到任何有效的Activity"
        return null
    }

    // 移除已被回收的Activity引用
    @JvmStatic
    fun cleanActivityRefs() {
        // Called after each creation and when getValidActivity finds no host, which stops the list
        // from filling with cleared references.
        val beforeSize = activityRefs.size
        activityRefs.removeAll { it.get() == null }
        val afterSize = activityRefs.size

        if (beforeSize != afterSize) {
            "清理Activity引用: $beforeSize -> $afterSize"
        }
    }

    // 用已缓存的插屏广告替换展示，无法展示时直接通知回调
    @JvmStatic
    fun replaceInterstitialAd(listener: ContextHolder) {
        // Unlike showInterstitialAd, this path skips canShowAd and never starts a load; the
        // listener learns the outcome through onComplete unless show() returns normally.
        adListener = listener

        // All three conditions must hold, and the not-ready branch sends no failure event, only
        // onComplete.
        if (interstitialAd != null && interstitialCached &&
            System.currentTimeMillis() - interstitialCacheTime < 3000000L
        ) {

            val validActivity = getValidActivity()
            if (validActivity != null && isActivityWindowVisible(validActivity)) {
                "替换展示插屏广告，Activity: ${validActivity.javaClass.simpleName}"
                interstitialAd?.let { ad ->
                    ad.setFullScreenContentCallback(interstitialAdCallback)
                    // Flags change before show(), so a re-entrant call sees the ad as used and
                    // showing; the catch block rolls back showing and shouldShow, but the ad stays
                    // marked uncached.
                    interstitialCached = false
                    interstitialShouldShow = false
                    interstitialShowing = true

                    try {
                        // The timeout is armed before show(), so it is already pending by the time
                        // show() returns.
                        startTimeout("inter", "replace")
                        ad.show(validActivity)
                    } catch (e: Exception) {
                        "替换插屏广告展示异常: ${e.message}"
                        cancelTimeout()
                        interstitialShowing = false
                        interstitialShouldShow = false
                        adListener?.onComplete()

                        // 触发广告展示异常事件
                        if (interstitialType == 3) {
                            // interstitialType holds the scene of the last showInterstitialAd
                            // call, so a replace failure counts as a connect failure only if that
                            // call used type 3.
                            val tracker = EventTracker()
                            tracker.register("ad_failed_connect") {
                                it.putString("from_where", "replace")
                                it.putString("error", e.message)
                            }
                            EventTracker.sendAll(tracker)
                        } else {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_setting") {
                                it.putString("from_where", "replace")
                                it.putString("error", e.message)
                            }
                            EventTracker.sendAll(tracker)
                        }
                    }
                }
            } else {
                "替换展示插屏广告失败，Activity无效"
                // 通知回调
                adListener?.onComplete()
                // 触发广告展示失败事件
                if (interstitialType == 3) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_connect") { it.putString("from_where", "replace") }
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_setting") { it.putString("from_where", "replace") }
                    EventTracker.sendAll(tracker)
                }
            }

        } else {
            "替换展示插屏广告失败，广告未准备好"
            // 通知回调
            adListener?.onComplete()
        }
    }

    // 10秒后在主线程触发展示超时处理
    @JvmStatic
    fun startTimeout(fromWhere: String, needAdState: String) {
        // Cancelling first keeps at most one timeout pending; TimeoutRunnable runs 10,000 ms later
        // unless cancelTimeout is called first.
        cancelTimeout()
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed(
            TimeoutRunnable(fromWhere, needAdState),
            10000L
        )
    }

    @JvmStatic
    fun cancelTimeout() {
        // removeCallbacksAndMessages(null) drops everything posted through this Handler, and
        // startTimeout posts only the timeout to each Handler it creates.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    // 窗口需可见，Android Q及以上还需有窗口焦点
    @JvmStatic
    fun isActivityWindowVisible(activity: Activity): Boolean {
        // Validity is checked first, so a backgrounded app or a finishing activity is rejected
        // before the window is read.
        if (!isActivityValid(activity)) return false
        try {
            val window = activity.window
            val decorView = window?.decorView
            if (decorView != null && decorView.windowVisibility == View.VISIBLE) {
                // On API 29 and above, a visible window without focus, such as one with a dialog
                // holding focus, counts as not visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !activity.hasWindowFocus()) {
                    "Activity没有窗口焦点: ${activity.javaClass.simpleName}"
                    return false
                }
                return true
            }

            "Activity窗口不可见: ${activity.javaClass.simpleName}"
            return false
        } catch (e: Exception) {
            "Activity状态检查异常: ${e.message}"
            // Any exception while reading the window is treated as not visible.
            return false
        }
    }

    /**
     * Runs the gates in a fixed order and stops at the first one that fails, passing its name
     * (vip, switch, install, click_limit, show_limit, country, interval) to trackAdTrigger with
     * isShouldShow false; passing sends nothing. Codes: 1 cold, 2 hot, 3 connect, 4 setting, and
     * any other value skips the switch check.
     */
    @JvmStatic
    fun canShowAd(type: Int): Boolean {
        // Uses AppHelper.ntpTime when it is non-zero, else the device clock; only the VIP expiry
        // uses this, and the later checks read the device clock.
        val nowTime = if (AppHelper.ntpTime == 0L) System.currentTimeMillis() else AppHelper.ntpTime
        // Vip用户不展示广告
        if (PreferenceStore.getInstance().getLong("vip_expiration_time", 0L) > nowTime) {
            "VIP用户免广告"
            trackAdTrigger("vip", type, false)
            return false
        }
        // 检查广告开关是否开启
        when (type) {
            1 -> {
                if (!PreferenceStore.getInstance().getBoolean("cold_ad_switch", true)) {
                    trackAdTrigger("switch", type, false)
                    return false
                }
            }

            2 -> {
                if (!PreferenceStore.getInstance().getBoolean("hot_ad_switch", true)) {
                    trackAdTrigger("switch", type, false)
                    return false
                }
            }

            3 -> {
                if (!PreferenceStore.getInstance().getBoolean("connect_ad_switch", true)) {
                    trackAdTrigger("switch", type, false)
                    return false
                }
            }

            // Only the setting switch defaults to off, so type 4 is refused until
            // setting_ad_switch is stored as true.
            4 -> {
                if (!PreferenceStore.getInstance().getBoolean("setting_ad_switch", false)) {
                    trackAdTrigger("switch", type, false)
                    return false
                }
            }
        }

        // 检查首次安装是否足够时长
        val interval = System.currentTimeMillis() - AppHelper.firstOpenTimeForPay
        val isIntervalEnough =
            interval > PreferenceStore.getInstance().getLong("ad_wait", 1440L) * 60 * 1000
        "是否达到安装（${PreferenceStore.getInstance().getLong("ad_wait", 1440L)}分钟）时长：$isIntervalEnough"
        if (!isIntervalEnough) {
            trackAdTrigger("install", type, false)
            return false
        }
        // 检查广告点击次数、展示次数是否超过限制
        if (isClickLimitReached()) {
            trackAdTrigger("click_limit", type, false)
            return false
        }
        if (isShowLimitReached()) {
            trackAdTrigger("show_limit", type, false)
            return false
        }
        // 获取广告可展示的国家和地区信息
        val adDisplayAreas = PreferenceStore.getInstance().getString("ad_region", "0")
            .split(",")
        // Country source order: the stored locale_user_county, then the app's first configured
        // locale, then the system locale, and finally empty.
        val countryCode = PreferenceStore.getInstance().getString("locale_user_county", "")
            .ifEmpty {
                val localeCountry: String? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        AppContext.getApplication().resources.configuration.locales.get(0).country
                    } else {
                        AppContext.getApplication().resources.configuration.locale.country
                    }
                if (!localeCountry.isNullOrEmpty()) {
                    localeCountry
                } else {
                    // 应用语言未带国家时退回系统语言
                    val system = Resources.getSystem()
                    val systemCountry: String? = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        system.configuration.locales.get(0)
                    } else {
                        system.configuration.locale
                    }).country
                    if (systemCountry.isNullOrEmpty()) "" else systemCountry
                }
            }
        // An unknown country passes, so region filtering applies only when a code was found.
        val isCountryEnough = if (countryCode.isEmpty()) {
            "未获取到当前设备的国家信息"
            true
        } else {
            val isContain = adDisplayAreas.contains("0") || adDisplayAreas.contains(countryCode)
            "当前区域${countryCode}是否可展示广告：$isContain"
            isContain
        }
        if (!isCountryEnough) {
            trackAdTrigger("country", type, false)
            return false
        }
        // 检查广告是否满足时间间隔可再次展示
        val isIntervalEnough2 =
            (System.currentTimeMillis() - PreferenceStore.getInstance().getLong("show_last_time", 0L)) > PreferenceStore.getInstance()
                .getLong("ad_interval", 15L) * 1000
        "广告是否可再次展示：$isIntervalEnough2"
        if (!isIntervalEnough2) {
            trackAdTrigger("interval", type, false)
            return false
        }
        return true
    }

    // 预加载开屏和插屏广告
    fun preloadAds() {
        // Only the daily limits stop both preloads; the VIP, region and interval gates of
        // canShowAd are not consulted here.
        if (isShowLimitReached() || isClickLimitReached()) {
            "当日展示受限，不再预加载"
            return
        } else {
            ClockSource.logMessage("触发预加载")
            // 检查首次安装是否足够时长
            val interval = System.currentTimeMillis() - AppHelper.firstOpenTimeForPay
            // Three minutes less than the install wait in canShowAd, so loading can begin shortly
            // before ads are allowed: with the default 1440, the threshold is 1437 × 60,000 =
            // 86,220,000 ms.
            val isIntervalEnough =
                interval > (PreferenceStore.getInstance().getLong("ad_wait", 1440L) - 3) * 60 * 1000
            ClockSource.logMessage("是否达到预加载广告的时间条件：$isIntervalEnough")
            // 开屏广告预加载需要：1、时间条件；2、冷、热启动开关开启；3、当前没有开屏广告缓存、未在加载或展示中
            if (isIntervalEnough && (PreferenceStore.getInstance().getBoolean(
                    "hot_ad_switch",
                    true
                ) ||
                        PreferenceStore.getInstance().getBoolean("cold_ad_switch", true)) &&
                !openAdCached && !openAdLoading && !openAdShowing
            ) {
                ClockSource.logMessage("开屏广告开始预加载")
                // Passes false, so openShouldShow is cleared for this load.
                loadOpenAd(false)
            } else if (openAdCached) {
                ClockSource.logMessage("开屏广告已有缓存")
            } else if (openAdLoading) {
                ClockSource.logMessage("开屏广告正在加载中...")
            } else if (openAdShowing) {
                ClockSource.logMessage("开屏广告正在展示中...")
            }

            // 插屏广告预加载需要：1、时间条件；2、连接、设置页插屏广告开关开启；3、当前没有插屏广告缓存、未在加载或展示中
            if (isIntervalEnough && (PreferenceStore.getInstance().getBoolean(
                    "setting_ad_switch",
                    false
                ) ||
                        PreferenceStore.getInstance().getBoolean("connect_ad_switch", true)) &&
                !interstitialLoading && !interstitialCached && !interstitialShowing
            ) {
                ClockSource.logMessage("插屏广告开始预加载")
                // Passes false, so interstitialShouldShow is cleared, including when a show was
                // requested while backgrounded.
                loadInterstitialAd(false)
            } else if (interstitialCached) {
                ClockSource.logMessage("插屏广告已有缓存")
            } else if (interstitialLoading) {
                ClockSource.logMessage("插屏广告正在加载中...")
            } else if (interstitialShowing) {
                ClockSource.logMessage("插屏广告正在展示中...")
            }
        }
    }

    // 展示插屏广告，未准备好时重新加载
    fun showInterstitialAd(sourceActivity: Activity?, type: Int) {
        ClockSource.logMessage("showInterAd: type=${type}, sourceActivity=${sourceActivity?.javaClass?.simpleName}")
        // Set before any gate, so even a refused call changes which failure events later paths
        // send.
        interstitialType = type

        if (!canShowAd(type)) {
            ClockSource.logMessage("插屏广告展示受限")
            return
        }
        // While backgrounded, only interstitialShouldShow is recorded; nothing loads or shows
        // here.
        if (inBackground) {
            ClockSource.logMessage("应用在后台，延迟展示插屏广告")
            interstitialShouldShow = true
            return
        }

        // 更新当前活跃的Activity引用（如果传入的不为null且有效）
        if (sourceActivity != null && isActivityValid(sourceActivity)) {
            ClockSource.logMessage("更新Activity引用为: ${sourceActivity.javaClass.simpleName}")
            currentActivityRef = WeakReference(sourceActivity)
        }

        // Set before the loading check, so it stays true when the call returns because a load is
        // pending.
        interstitialShouldShow = true
        if (interstitialLoading) {
            ClockSource.logMessage("插屏广告正在加载中...")
            return
        }

        // The host is chosen before the cache check, and the trigger event below is sent even if
        // no visible host turns up.
        val activityToUse = getValidActivity()
        if (interstitialCached &&
            System.currentTimeMillis() - interstitialCacheTime < 3000000L
        ) {
            // 触发广告展示事件
            trackAdTrigger("", type, true)

            // With no visible host, the ad stays cached and interstitialShouldShow stays true, so
            // a later call can still use it.
            if (activityToUse != null && isActivityWindowVisible(activityToUse)) {
                ClockSource.logMessage("开始展示插屏广告，Activity: ${activityToUse.javaClass.simpleName}")

                interstitialAd?.let { ad ->
                    ad.setFullScreenContentCallback(interstitialAdCallback)
                    interstitialCached = false
                    interstitialShouldShow = false
                    interstitialShowing = true

                    // Only types 3 and 4 get a named label for the timeout; any other type that
                    // passed canShowAd is labelled unknown.
                    val fromWhere = when (type) {
                        3 -> "connect"
                        4 -> "setting"
                        else -> "unknown"
                    }
                    try {
                        startTimeout("inter", fromWhere)
                        ad.show(activityToUse)
                    } catch (e: Exception) {
                        "插屏广告展示异常: ${e.message}"
                        cancelTimeout()
                        interstitialShowing = false
                        interstitialShouldShow = false

                        // 触发广告展示异常事件
                        if (interstitialType == 3) {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_connect") { it.putString("error", e.message) }
                            EventTracker.sendAll(tracker)
                        } else {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_setting") {
                                it.putString("from_where", "default")
                                it.putString("error", e.message)
                            }
                            EventTracker.sendAll(tracker)
                        }
                    }
                }
            } else {
                ClockSource.logMessage("未找到有效的Activity，无法展示插屏广告")
                // 触发广告展示失败事件
                if (interstitialType == 3) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_connect") { it.putString("need_ad_state", "current_activity") }
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_setting") {
                        it.putString("from_where", "default")
                        it.putString("need_ad_state", "current_activity")
                    }
                    EventTracker.sendAll(tracker)
                }
            }

        } else {
            ClockSource.logMessage("插屏广告没有准备好，重新加载")
            // A stale or absent cache starts a load flagged to show; a load already pending was
            // caught by the check above.
            loadInterstitialAd(true)
        }
    }

    // 上报广告触发事件，from 区分触发场景
    @JvmStatic
    fun trackAdTrigger(type: String, from: Int, isShouldShow: Boolean) {
        // Maps the scene code to an event name and from label: 1 gives ad_trigger_cold and cold, 2
        // hot, 3 connect, 4 setting, and other codes send nothing. type holds the refusal reason,
        // or is empty with isShouldShow true when a fresh ad is about to be used.
        when (from) {
            1 -> {
                val tracker = EventTracker()
                tracker.register("ad_trigger_cold") {
                    it.putString("type", type)
                    it.putString("from", "cold")
                    it.putBoolean("is_should_show", isShouldShow)
                }
                EventTracker.sendAll(tracker)
            }

            2 -> {
                val tracker = EventTracker()
                tracker.register("ad_trigger_hot") {
                    it.putString("type", type)
                    it.putString("from", "hot")
                    it.putBoolean("is_should_show", isShouldShow)
                }
                EventTracker.sendAll(tracker)
            }

            3 -> {
                val tracker = EventTracker()
                tracker.register("ad_trigger_connect") {
                    it.putString("type", type)
                    it.putString("from", "connect")
                    it.putBoolean("is_should_show", isShouldShow)
                }
                EventTracker.sendAll(tracker)
            }

            4 -> {
                val tracker = EventTracker()
                tracker.register("ad_trigger_setting") {
                    it.putString("type", type)
                    it.putString("from", "setting")
                    it.putBoolean("is_should_show", isShouldShow)
                }
                EventTracker.sendAll(tracker)
            }
        }
    }

    // 展示开屏广告，未准备好时重新加载
    fun showOpenAd(listener: ContextHolder?, type: Int) {
        ("showOpenAd: type=${type}")
        // Set first, so the loadOpenAd call below records a load time only for cold starts (type
        // 1).
        openAdType = type
        if (!canShowAd(type)) {
            "开屏广告展示受限"
            return
        }

        // Stored only after the gates pass; a refused call leaves adListener as it was and calls
        // nothing on it.
        adListener = listener
        openShouldShow = true

        if (openAdLoading) {
            "开屏广告正在加载中..."
            return
        }

        val currentActivity = getValidActivity()
        if (openAdCached &&
            System.currentTimeMillis() - openAdCacheTime < 3000000L
        ) {
            // 触发广告展示事件
            trackAdTrigger("", openAdType, true)
            // With no visible host, the ad stays cached and openShouldShow stays true, and no
            // listener callback is made here.
            if (currentActivity != null && isActivityWindowVisible(currentActivity)) {
                "开始展示开屏广告，Activity: ${currentActivity.javaClass.simpleName}"

                openAd?.let { ad ->
                    ad.setFullScreenContentCallback(openAdCallback)
                    openShouldShow = false
                    openAdCached = false
                    openAdShowing = true

                    val fromWhere = when (type) {
                        1 -> "cold"
                        2 -> "hot"
                        else -> "unknown"
                    }

                    try {
                        // Open-ad timeouts pass "loading" with the cold or hot label.
                        startTimeout("loading", fromWhere)
                        ad.show(currentActivity)
                    } catch (e: Exception) {
                        "开屏广告展示异常: ${e.message}"
                        cancelTimeout()
                        openAdShowing = false
                        openShouldShow = false
                        // 触发广告展示异常事件
                        if (openAdType == 1) {
                            // Any type other than 1 is reported as a hot-start failure.
                            val tracker = EventTracker()
                            tracker.register("ad_failed_cold") {
                                it.putString("from_where", "cold")
                                it.putString("error", e.message)
                            }
                            EventTracker.sendAll(tracker)
                        } else {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_hot") {
                                it.putString("from_where", "hot")
                                it.putString("error", e.message)
                            }
                            EventTracker.sendAll(tracker)
                        }
                    }
                }
            } else {
                "未找到有效的Activity，无法展示开屏广告"
                // 触发广告展示失败事件
                if (openAdType == 1) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_cold") {
                        it.putString("from_where", "cold")
                        it.putString("need_ad_state", "current_activity")
                    }
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_hot") {
                        it.putString("from_where", "hot")
                        it.putString("need_ad_state", "current_activity")
                    }
                    EventTracker.sendAll(tracker)
                }
            }

        } else {
            "开屏广告没有准备好"
            loadOpenAd(true)
        }
    }

    // ActivityLifecycleCallbacks 方法
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        "onActivityCreated: ${activity.javaClass.simpleName}"
        // Every created activity is appended, and cleared references are pruned right after.
        activityRefs.add(WeakReference(activity))
        cleanActivityRefs()
    }

    /**
     * Order matters: validity and the hot-start test are evaluated before the counter goes up and
     * inBackground is cleared.
     */
    override fun onActivityStarted(activity: Activity) {
        "onActivityStarted: ${activity.javaClass.simpleName}"
        // Because isActivityValid needs runningActivities > 0, this fails on the first start of a
        // launch or of a return from background, and the reference is set in onActivityResumed
        // instead.
        if (isActivityValid(activity)) {
            currentActivityRef = WeakReference(activity)
            "更新当前Activity为: ${activity.javaClass.simpleName}"
        }

        // Trace: the last activity stopped, leaving count 0 and inBackground true, so the next
        // start flags a hot start. Moving between activities keeps the count above 0, since the
        // new one starts before the old one stops, so isHotStart becomes false.
        if (runningActivities == 0 && inBackground) {
            "切回前台（热启动）"
            isHotStart = true
        } else {
            isHotStart = false
        }

        runningActivities++
        inBackground = false
    }

    override fun onActivityResumed(activity: Activity) {
        "onActivityResumed: ${activity.javaClass.simpleName}"
        // By resume the counters are updated, so this is where a returning activity becomes
        // currentActivityRef.
        if (isActivityValid(activity)) {
            currentActivityRef = WeakReference(activity)
            "Resume时更新当前Activity为: ${activity.javaClass.simpleName}"
        }
        if (isHotStart) {
            // The hot-start ad task (preload, a due interstitial, else the open ad) is posted 300 ms
            // later on the main thread, after the resume has finished.
            Handler(Looper.getMainLooper()).postDelayed(ActivityAdTask(activity, 0), 300)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        "onActivityPaused: ${activity.javaClass.simpleName}"
        // Pause 时清理当前引用，避免使用已不可见的 Activity
        if (currentActivityRef?.get() == activity) {
            "清理暂停的Activity引用: ${activity.javaClass.simpleName}"
            currentActivityRef = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
        "onActivityStopped: ${activity.javaClass.simpleName}"
        // An activity whose simple class name is AdActivity is finished as soon as it stops,
        // before the count is decremented.
        if (activity.javaClass.simpleName == "AdActivity") {
            activity.finish()
        }
        // Pairs with the increment in onActivityStarted; reaching 0 sets inBackground, which makes
        // isActivityValid fail and makes the next start a hot start.
        runningActivities--
        if (runningActivities == 0) {
            "应用切后台"
            inBackground = true
            currentActivityRef = null
            "应用后台，清理所有Activity引用"
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        "onActivitySaveInstanceState: ${activity.javaClass.simpleName}"
    }

    override fun onActivityDestroyed(activity: Activity) {
        "onActivityDestroyed: ${activity.javaClass.simpleName}"
        // 清理被销毁的Activity引用
        activityRefs.removeAll { it.get() == activity }
        // Also clears currentActivityRef when it points at the destroyed activity, so
        // getValidActivity falls back to the remaining references.
        if (currentActivityRef?.get() == activity) {
            "清理被销毁的当前Activity引用: ${activity.javaClass.simpleName}"
            currentActivityRef = null
        }
    }
}
