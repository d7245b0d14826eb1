/*
 * Copies each interstitial load result into AdManager's interstitial fields and reports it as a
 * fill event. A success caches the ad with its load time and, when AdManager wants it shown, shows
 * it straight away with no listener.
 */
package app.ads

import app.purchase.EventTracker
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Receives interstitial load results and keeps the cached-ad state in AdManager in step with
 * them.
 */
class InterstitialLoadListener : InterstitialAdLoadCallback() {
    /**
     * Resets the cache fields, so a failed load leaves no stale ad and no load marked as in
     * progress.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        val message = "inter Ad load error:" + adError.message
        AdManager.interstitialAd = null
        AdManager.interstitialCached = false
        AdManager.interstitialLoading = false
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_failed", AdLoadErrorEvent(adError, 0))
        EventTracker.sendAll(eventTracker)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        val eventTracker = EventTracker()
        eventTracker.register("ad_fill_success", AdEventParams(15))
        EventTracker.sendAll(eventTracker)
        AdManager.interstitialAd = ad
        AdManager.interstitialCached = true
        AdManager.interstitialLoading = false
        // Stamps the cache time in milliseconds at the moment the ad is stored.
        AdManager.interstitialCacheTime = System.currentTimeMillis()
        if (AdManager.interstitialShouldShow) AdManager.showInterstitialAd(null, AdManager.interstitialType)
    }
}
