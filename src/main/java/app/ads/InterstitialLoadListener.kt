package app.ads

import app.purchase.EventTracker

/**
 * Receives interstitial load results and keeps the cached-ad state in AdMobAdsManager in step with
 * them.
 */
class InterstitialLoadListener : M2.b_2() {
    override fun onAdFailedToLoad(adError: z2.n_2) {
        val message = "inter Ad load error:" + adError.b
        // A failed load clears the cache and the loading flag so that a later request can start a
        // fresh load.
        AdMobAdsManager.interstitialAd = null
        AdMobAdsManager.interstitialCached = false
        AdMobAdsManager.interstitialLoading = false
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_failed", AdLoadErrorEvent(adError, 0))
        EventTracker.sendAll(eventTracker)
    }

    override fun onAdLoaded(ad: M2.a_2) {
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_success", AdEventParams(15))
        EventTracker.sendAll(eventTracker)
        AdMobAdsManager.interstitialAd = ad
        AdMobAdsManager.interstitialCached = true
        AdMobAdsManager.interstitialLoading = false
        // The cache time is stamped at the moment of load so that the age of the cached ad can be
        // measured from it.
        AdMobAdsManager.interstitialCacheTime = System.currentTimeMillis()
        // A show that was requested while the load was still running is carried out now that the
        // ad is ready.
        if (AdMobAdsManager.interstitialShouldShow) AdMobAdsManager.showInterstitialAd(null, AdMobAdsManager.interstitialType)
    }
}
