package app.ads

import app.purchase.EventTracker

/**
 * Receives app-open load results and mirrors them into the open-ad fields of AdMobAdsManager.
 */
class AppOpenLoadListener : B2.a_2() {
    override fun onAdFailedToLoad(adError: z2.n_2) {
        val message = "open Ad load error:" + adError.b
        // On failure the cached ad and both flags are reset, so a later request can start a fresh
        // load.
        AdMobAdsManager.openAd = null
        AdMobAdsManager.openAdCached = false
        AdMobAdsManager.openAdLoading = false
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_failed", AdLoadErrorEvent(adError, 1))
        EventTracker.sendAll(eventTracker)
    }

    override fun onAdLoaded(ad: B2.b_2) {
        val message = "open Ad was loaded.  time=" + System.currentTimeMillis()
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_success", AdEventParams(16))
        EventTracker.sendAll(eventTracker)
        // The fill-time event is sent only when openAdType is 1, on top of the fill-success event.
        if (AdMobAdsManager.openAdType == 1) {
            val eventTracker2 = EventTracker()
            eventTracker2.register("ad_fill_time", AdEventParams(17))
            EventTracker.sendAll(eventTracker2)
        }
        AdMobAdsManager.openAd = ad
        AdMobAdsManager.openAdCached = true
        AdMobAdsManager.openAdLoading = false
        AdMobAdsManager.openAdCacheTime = System.currentTimeMillis()
        // A pending show request is honoured now, using the stored listener and type.
        if (AdMobAdsManager.openShouldShow) AdMobAdsManager.showOpenAd(AdMobAdsManager.adListener, AdMobAdsManager.openAdType)
    }
}
