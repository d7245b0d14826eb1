package app.ads

import android.os.Handler
import android.os.Looper
import app.adsdk.AdFailure
import app.adsdk.FullScreenAdCallback
import app.purchase.EventTracker
import app.referrer.InstallReferrerHolder
import com.pack.deeply.words.pages.activity.LaunchActivity

/**
 * Case 0 handles interstitial ads; every other value handles open ads.
 */
class AdCallbacks(
    val caseId: Int
) : FullScreenAdCallback() {

    override fun onClicked() {
        when (caseId) {
            0 -> {
                InstallReferrerHolder.recordAdClick()
                // Interstitial type 3 is reported as a connect ad; any other type is reported as a
                // setting ad.
                if (AdMobAdsManager.interstitialType == 3) {
                    val tracker = EventTracker()
                    tracker.register("ad_click_connect", AdEventParams(11))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_click_setting", AdEventParams(12))
                    EventTracker.sendAll(tracker)
                }
            }
            else -> {
                InstallReferrerHolder.recordAdClick()
                // Open ad type 1 is reported as cold; any other type is reported as hot.
                if (AdMobAdsManager.openAdType == 1) {
                    val tracker = EventTracker()
                    tracker.register("ad_click_cold", AdEventParams(18))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_click_hot", AdEventParams(19))
                    EventTracker.sendAll(tracker)
                }
            }
        }
    }

    override fun onDismissed() {
        when (caseId) {
            0 -> {
                // The ad and its showing flag are cleared before the listener is told the ad
                // finished, so the listener already sees no active ad.
                AdMobAdsManager.interstitialAd = null
                AdMobAdsManager.interstitialShowing = false
                AdMobAdsManager.cancelTimeout()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    // The listener is cleared after it is called, so each ad notifies it at most
                    // once.
                    AdMobAdsManager.adListener = null
                }
                // Another action runs one second after an interstitial closes; an open ad instead
                // reloads at once.
                Handler(Looper.getMainLooper()).postDelayed(ServerHolder(0), 1000L)
            }
            else -> {
                AdMobAdsManager.openAd = null
                AdMobAdsManager.openAdShowing = false
                AdMobAdsManager.cancelTimeout()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdMobAdsManager.adListener = null
                }
                AdMobAdsManager.loadOpenAd(false)
            }
        }
    }

    override fun onShowFailed(adError: AdFailure) {
        when (caseId) {
            0 -> {
                AdMobAdsManager.interstitialAd = null
                AdMobAdsManager.interstitialShowing = false
                AdMobAdsManager.cancelTimeout()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdMobAdsManager.adListener = null
                }
                // After a failed show the interstitial is reloaded at once, before the failure is
                // reported.
                AdMobAdsManager.loadInterstitialAd(false)
                if (AdMobAdsManager.interstitialType == 3) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_connect", AdErrorEvent(adError, 0))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_setting", AdErrorEvent(adError, 1))
                    EventTracker.sendAll(tracker)
                }
            }
            else -> {
                AdMobAdsManager.openAd = null
                AdMobAdsManager.openAdShowing = false
                AdMobAdsManager.cancelTimeout()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdMobAdsManager.adListener = null
                }
                if (AdMobAdsManager.openAdType == 1) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_cold", AdErrorEvent(adError, 2))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_hot", AdErrorEvent(adError, 3))
                    EventTracker.sendAll(tracker)
                }
                AdMobAdsManager.loadOpenAd(false)
            }
        }
    }

    override fun onImpression() {
        // Impressions need no handling here.
    }

    override fun onShown() {
        when (caseId) {
            0 -> {
                // The timeout is cancelled once the ad is visible, so it cannot fire during the
                // ad. The show time is recorded only while a listener exists, and its host must be
                // a LaunchActivity.
                AdMobAdsManager.cancelTimeout()
                InstallReferrerHolder.recordAdShow()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    (listener.host as LaunchActivity).adShowTime = currentTimeMillis
                }
                if (AdMobAdsManager.interstitialType == 3) {
                    val tracker = EventTracker()
                    tracker.register("ad_show_connect", AdEventParams(13))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_show_setting", AdEventParams(14))
                    EventTracker.sendAll(tracker)
                }
            }
            else -> {
                AdMobAdsManager.cancelTimeout()
                val listener = AdMobAdsManager.adListener
                if (listener != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    (listener.host as LaunchActivity).adShowTime = currentTimeMillis
                }
                InstallReferrerHolder.recordAdShow()
                if (AdMobAdsManager.openAdType == 1) {
                    val tracker = EventTracker()
                    tracker.register("ad_show_cold", AdEventParams(20))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_show_hot", AdEventParams(21))
                    EventTracker.sendAll(tracker)
                }
            }
        }
    }
}
