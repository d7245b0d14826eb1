package timeout

import app.ads.AdManager
import app.purchase.EventTracker

/**
 * Armed by AdManager.startTimeout before an ad is shown: if the ad has not reported itself shown
 * within 10 s, the show counts as failed. fromWhere is the ad ("inter" or "loading" for the open
 * ad), needAdState the place it was shown from. The waiting listener is released.
 */
class TimeoutRunnable(private val fromWhere: String, private val needAdState: String) : Runnable {
    override fun run() {
        // The timeout has fired, so no pending handler is left to cancel.
        AdManager.timeoutHandler = null
        val event = if (fromWhere == "inter") {
            AdManager.interstitialAd = null
            AdManager.interstitialShowing = false
            AdManager.interstitialShouldShow = false
            // Interstitial type 3 reports ad_failed_connect, and any other type ad_failed_setting.
            if (AdManager.interstitialType == 3) "ad_failed_connect" else "ad_failed_setting"
        } else {
            AdManager.openAd = null
            AdManager.openAdShowing = false
            AdManager.openShouldShow = false
            // Open ad type 1 is a cold start, and any other type a hot one.
            if (AdManager.openAdType == 1) "ad_failed_cold" else "ad_failed_hot"
        }
        // The waiting listener is called once, then dropped.
        AdManager.adListener?.onComplete()
        AdManager.adListener = null
        val tracker = EventTracker()
        tracker.register(event) {
            it.putString("ad_type", fromWhere)
            it.putString("from_where", needAdState)
            it.putString("need_ad_state", "timeout")
        }
        EventTracker.sendAll(tracker)
    }
}
