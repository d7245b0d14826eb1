package app.ads

import app.purchase.EventTracker
import app.sdk.AdsInitStatus

/**
 * Completion hook for ad SDK init; logs how long init took, then starts preloading.
 */
class SdkInitCallback(private val startTimeMillis: Long) {
    fun onInitializationComplete(status: AdsInitStatus) {
        val t = EventTracker()
        // startTimeMillis must come from System.currentTimeMillis, or the elapsed-time event
        // throws.
        t.register("ad_sdk_time", ElapsedTimeEventParams(startTimeMillis))
        EventTracker.commit(t)
        AdMobAdsManager.preloadAds()
    }
}
