/*
 * Handles each app-open ad load result by updating AdManager's shared open-ad fields and sending a
 * fill event. On success it stores the ad and, if AdManager says the ad should show once ready,
 * shows it right away with AdManager's listener and type.
 */
package app.ads

import app.purchase.EventTracker
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Receives app-open load results and mirrors them into the open-ad fields of AdManager.
 */
class AppOpenLoadListener : AppOpenAd.AppOpenAdLoadCallback() {
    /**
     * Clears the ad and both flags, so after a failure AdManager holds no cached open ad and none
     * in flight.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        val message = "open Ad load error:" + adError.message
        AdManager.openAd = null
        AdManager.openAdCached = false
        AdManager.openAdLoading = false
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_failed", AdLoadErrorEvent(adError, 1))
        EventTracker.sendAll(eventTracker)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        val message = "open Ad was loaded.  time=" + System.currentTimeMillis()
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_success", AdEventParams(16))
        EventTracker.sendAll(eventTracker)
        if (AdManager.openAdType == 1) {
            val eventTracker2 = EventTracker()
            eventTracker2.register("ad_fill_time", AdEventParams(17))
            EventTracker.sendAll(eventTracker2)
        }
        // The ad is stored and marked cached before showOpenAd is called below, so that call can
        // find it.
        AdManager.openAd = ad
        AdManager.openAdCached = true
        AdManager.openAdLoading = false
        AdManager.openAdCacheTime = System.currentTimeMillis()
        if (AdManager.openShouldShow) AdManager.showOpenAd(AdManager.adListener, AdManager.openAdType)
    }
}
