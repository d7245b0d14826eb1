/*
 * Runs one of two jobs on the main flow of an activity. With kind 0 it first checks that AdManager
 * still reports this activity as the valid one, then preloads ads. A pending interstitial is shown
 * before any open ad is considered. Otherwise it sets the open-ad type to 2 and shows a cached
 * open ad if it is fresh, or asks AdManager to load one. Any other kind recreates the activity.
 * All coordination goes through AdManager's shared flags, such as openShouldShow, openAdCached and
 * openAdShowing, so their order here matters to whatever else reads them.
 */
package app.ads

import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import app.purchase.EventTracker

/**
 * kind selects the branch: 0 runs the ad flow, and every other value recreates the activity.
 */
class ActivityAdTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val manager = AdManager
                val valid = AdManager.getValidActivity()
                // A task queued for an activity that AdManager no longer reports as valid does
                // nothing.
                if (valid == null || valid != activity) return
                manager.preloadAds()
                // A flagged interstitial with a nonzero type wins, and the open-ad path is skipped
                // entirely.
                if (AdManager.interstitialShouldShow && AdManager.interstitialType != 0) {
                    manager.showInterstitialAd(activity, AdManager.interstitialType)
                    return
                }
                // Type 2 is set before the canShowAd gate, so the gate, the tracking call and the
                // failure branches below all read it. Unless it changes in between, failures
                // report as ad_failed_hot.
                AdManager.openAdType = 2
                if (!AdManager.canShowAd(2)) return
                AdManager.adListener = null
                // openShouldShow is raised before the loading check, so the ad stays marked as
                // wanted even when this task returns early because a load is running.
                AdManager.openShouldShow = true
                if (AdManager.openAdLoading) return
                val current = AdManager.getValidActivity()
                // a loaded open ad is only used within 50 minutes of loading
                if (AdManager.openAdCached && System.currentTimeMillis() - AdManager.openAdCacheTime < 3000000L) {
                    AdManager.trackAdTrigger("", AdManager.openAdType, true)
                    if (current != null && AdManager.isActivityValid(current)) {
                        val openAd = AdManager.openAd
                        if (openAd != null) {
                            // The cached flags are cleared before show(), so the same cached ad
                            // cannot be picked again by a second task. openAdShowing is reset in
                            // this method only when show() throws.
                            openAd.setFullScreenContentCallback(AdManager.openAdCallback)
                            AdManager.openShouldShow = false
                            AdManager.openAdCached = false
                            AdManager.openAdShowing = true
                            try {
                                // The timeout starts before show() and is cancelled in the catch,
                                // so a throwing show leaves no timer running.
                                AdManager.startTimeout("loading", "hot")
                                openAd.show(current)
                            } catch (e: Exception) {
                                AdManager.cancelTimeout()
                                AdManager.openAdShowing = false
                                AdManager.openShouldShow = false
                                // Exception failures use AdErrorEventParams kind 2 for cold or 4
                                // for hot. Both write ad_type "loading".
                                if (AdManager.openAdType == 1) {
                                    val tracker = EventTracker()
                                    tracker.register("ad_failed_cold", AdErrorEventParams(e, 2))
                                    EventTracker.sendAll(tracker)
                                } else {
                                    val tracker = EventTracker()
                                    tracker.register("ad_failed_hot", AdErrorEventParams(e, 4))
                                    EventTracker.sendAll(tracker)
                                }
                            }
                        }
                    } else {
                        // When no valid activity is found, the event uses AdEventParams kind 5 for
                        // cold or 6 for hot.
                        if (AdManager.openAdType == 1) {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_cold", AdEventParams(5))
                            EventTracker.sendAll(tracker)
                        } else {
                            val tracker = EventTracker()
                            tracker.register("ad_failed_hot", AdEventParams(6))
                            EventTracker.sendAll(tracker)
                        }
                    }
                } else {
                    // When the cache is empty or stale, a load is requested instead. For example,
                    // an ad cached 3,100,000 ms ago fails the age check.
                    AdManager.loadOpenAd(true)
                }
            }
            else -> {
                // Recreation is skipped for an activity that is already finishing.
                if (activity.isFinishing) return
                // androidx's ActivityCompat.recreate: the reflective relaunch below API 28 (see unbuilt/).
                ActivityCompat.recreate(activity)
            }
        }
    }
}
