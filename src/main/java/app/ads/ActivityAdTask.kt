package app.ads

import android.app.Activity
import android.os.Build
import app.compat.ActivityRecreator
import app.compat.LifecycleCheckCallbacks
import app.purchase.EventTracker

/**
 * Runnable whose behaviour is picked by kind: 0 tries to show an ad on the given activity, any
 * other value recreates it unless it is finishing.
 */
class ActivityAdTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val manager = AdMobAdsManager
                val valid = AdMobAdsManager.getValidActivity()
                // Runs only while the given activity is still the one the manager holds as valid;
                // a stale task posted for an older activity does nothing.
                if (valid == null || valid != activity) return
                manager.preloadAds()
                // A pending interstitial takes priority over the open ad, so the open ad path is
                // skipped entirely when one is due.
                if (AdMobAdsManager.interstitialShouldShow && AdMobAdsManager.interstitialType != 0) {
                    manager.showInterstitialAd(activity, AdMobAdsManager.interstitialType)
                    return
                }
                // Marks this attempt as a hot start (type 2); the failure branches below report
                // hot or cold events depending on this value.
                AdMobAdsManager.openAdType = 2
                if (!AdMobAdsManager.isAdDisplayable(2)) return
                AdMobAdsManager.adListener = null
                AdMobAdsManager.openShouldShow = true
                // The flag is set before this check, so a load already in flight can pick up the
                // request and show once it finishes.
                if (AdMobAdsManager.isOpenAdLoading) return
                val current = AdMobAdsManager.getValidActivity()
                // a loaded open ad is only used within 50 minutes of loading
                if (AdMobAdsManager.isOpenAdLoaded && System.currentTimeMillis() - AdMobAdsManager.openAdReadyTime < 3000000L) {
                    AdMobAdsManager.reportShouldShow("", AdMobAdsManager.openAdType, true)
                    if (current != null && AdMobAdsManager.isActivityValid(current)) {
                        val openAd = AdMobAdsManager.openAd
                        if (openAd != null) {
                            openAd.setFullScreenContentCallback(AdMobAdsManager.openAdCallback)
                            // State is cleared before show() so that a callback fired during show
                            // sees the ad as consumed and not still pending.
                            AdMobAdsManager.openShouldShow = false
                            AdMobAdsManager.isOpenAdLoaded = false
                            AdMobAdsManager.isShowingOpenAd = true
                            try {
                                AdMobAdsManager.trackAdShow("loading", "hot")
                                openAd.show(current)
                            } catch (e: Exception) {
                                AdMobAdsManager.clearOpenAd()
                                AdMobAdsManager.isShowingOpenAd = false
                                AdMobAdsManager.openShouldShow = false
                                // openAdType was set to 2 above, so only a change made during show
                                // could lead to the cold event here.
                                if (AdMobAdsManager.openAdType == 1) {
                                    val tracker = EventTracker()
                                    tracker.register("ad_failed_cold", AdErrorEventParams(e, 2))
                                    EventTracker.commit(tracker)
                                } else {
                                    val tracker = EventTracker()
                                    tracker.register("ad_failed_hot", AdErrorEventParams(e, 4))
                                    EventTracker.commit(tracker)
                                }
                            }
                        }
                    } else {
                        if (AdMobAdsManager.openAdType == 1) {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_cold", AdEventParams(5))
                            EventTracker.commit(tracker)
                        } else {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_hot", AdEventParams(6))
                            EventTracker.commit(tracker)
                        }
                    }
                } else {
                    AdMobAdsManager.checkAndShowOpenAds(false)
                }
            }
            else -> {
                if (activity.isFinishing) return
                safeRecreate(activity)
            }
        }
    }

    /**
     * Recreates the activity; on SDK 28 and up the platform call is used directly, below that the
     * reflective members in ActivityRecreator are tried first.
     */
    private fun safeRecreate(activity: Activity) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            activity.recreate()
            return
        }
        // Android 8.x needs an explicit relaunch request on the ActivityThread
        val needsRelaunch = sdk == 26 || sdk == 27
        val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
        // The reflective path needs the relaunch method on 26 and 27, and a performStop method of
        // either signature on every level below 28; otherwise plain recreate is used.
        if ((!needsRelaunch || relaunchMethod != null) &&
            (ActivityRecreator.performStopActivity2ParamsMethod != null || ActivityRecreator.performStopActivity3ParamsMethod != null)
        ) {
            try {
                val token = ActivityRecreator.tokenField.get(activity)
                if (token != null) {
                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                    if (activityThread != null) {
                        val application = activity.application
                        val callbacks = LifecycleCheckCallbacks(activity)
                        application.registerActivityLifecycleCallbacks(callbacks)
                        val handler = ActivityRecreator.mainHandler
                        // The token is set from a posted task, so the callbacks see it only after
                        // the current main-thread message ends, not during the recreate call
                        // itself.
                        handler.post { callbacks.currentlyRecreatingToken = token }
                        try {
                            if (needsRelaunch) {
                                // Argument count and order must match the hidden
                                // requestRelaunchActivity signature on these levels; a mismatch
                                // throws and ends in the plain recreate below.
                                relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                            } else {
                                activity.recreate()
                            }
                        } finally {
                            // Unregistration is posted, not done at once, so the callbacks stay
                            // registered through the lifecycle events the relaunch triggers.
                            handler.post { application.unregisterActivityLifecycleCallbacks(callbacks) }
                        }
                        // Returns only after the reflective path ran; a null token or thread, or
                        // any throw, falls through to the plain recreate.
                        return
                    }
                }
            } catch (e: Throwable) {
                // fall back to a plain recreate below
            }
        }
        activity.recreate()
    }
}
