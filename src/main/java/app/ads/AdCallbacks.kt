/*
 * Reacts to full-screen ad lifecycle events for one of two ad slots chosen by caseId: 0 handles
 * the interstitial kept in AdManager, and any other value handles the open ad. Each event reads or
 * clears shared AdManager state: the ad reference, its showing flag, the pending timeout and the
 * single adListener. It then logs an analytics event through EventTracker, whose name depends on
 * AdManager.interstitialType or AdManager.openAdType. On dismissal or a failed show, the listener
 * is told the ad is finished and then set to null, so one callback notifies it at most once, and a
 * follow-up load or task is started.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import app.purchase.EventTracker
import app.util.CaptchaHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.pack.deeply.words.pages.activity.LaunchActivity

/**
 * caseId is fixed at construction, so one instance serves a single slot for every event it
 * receives.
 */
class AdCallbacks(
    val caseId: Int
) : FullScreenContentCallback() {

    /**
     * Both slots record the click with CaptchaHelper before logging it, so click counting does not
     * depend on the event name chosen below.
     */
    override fun onAdClicked() {
        when (caseId) {
            0 -> {
                CaptchaHelper.recordClick()
                // An interstitialType of 3 logs ad_click_connect with AdEventParams(11); any other
                // type logs ad_click_setting with 12.
                if (AdManager.interstitialType == 3) {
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
                CaptchaHelper.recordClick()
                // An openAdType of 1 logs ad_click_cold with AdEventParams(18); any other value
                // logs ad_click_hot with 19.
                if (AdManager.openAdType == 1) {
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

    /**
     * The shown ad and its showing flag are cleared first, so AdManager holds no consumed ad. The
     * timeout is cancelled so it cannot fire after the ad has closed. Only then is the waiting
     * listener notified and released.
     */
    override fun onAdDismissedFullScreenContent() {
        when (caseId) {
            0 -> {
                AdManager.interstitialAd = null
                AdManager.interstitialShowing = false
                AdManager.cancelTimeout()
                val listener = AdManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdManager.adListener = null
                }
                // The interstitial branch does not reload directly. It runs ServerHolder(0) on the
                // main thread one second after the ad closes.
                Handler(Looper.getMainLooper()).postDelayed(ServerHolder(0), 1000L)
            }
            else -> {
                AdManager.openAd = null
                AdManager.openAdShowing = false
                AdManager.cancelTimeout()
                val listener = AdManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdManager.adListener = null
                }
                // A new open ad is requested right away, because the dismissed one was cleared
                // above.
                AdManager.loadOpenAd(false)
            }
        }
    }

    /**
     * Does the same cleanup as a dismissal, so a listener waiting on the ad is released even when
     * the ad never appears. Unlike a dismissal, the interstitial branch reloads at once, and both
     * branches log the AdError through AdErrorEvent.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (caseId) {
            0 -> {
                AdManager.interstitialAd = null
                AdManager.interstitialShowing = false
                AdManager.cancelTimeout()
                val listener = AdManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdManager.adListener = null
                }
                AdManager.loadInterstitialAd(false)
                // AdErrorEvent cases 0 and 1 both tag the bundle as inter; only the event name
                // chosen here tells connect from setting.
                if (AdManager.interstitialType == 3) {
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
                AdManager.openAd = null
                AdManager.openAdShowing = false
                AdManager.cancelTimeout()
                val listener = AdManager.adListener
                if (listener != null) {
                    listener.onAdFinished()
                    AdManager.adListener = null
                }
                // Cold starts (openAdType 1) use AdErrorEvent case 2, and hot starts use case 3.
                // Both write ad_type loading.
                if (AdManager.openAdType == 1) {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_cold", AdErrorEvent(adError, 2))
                    EventTracker.sendAll(tracker)
                } else {
                    val tracker = EventTracker()
                    tracker.register("ad_failed_hot", AdErrorEvent(adError, 3))
                    EventTracker.sendAll(tracker)
                }
                AdManager.loadOpenAd(false)
            }
        }
    }

    override fun onAdImpression() {
        // Impressions need no handling here.
    }

    /**
     * The timeout is cancelled as soon as the ad is on screen. If a listener is waiting, the
     * current time is stored as endTime on its host, which must be a LaunchActivity or the cast
     * throws ClassCastException.
     */
    override fun onAdShowedFullScreenContent() {
        when (caseId) {
            0 -> {
                AdManager.cancelTimeout()
                CaptchaHelper.recordShow()
                val listener = AdManager.adListener
                if (listener != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    (listener.host as LaunchActivity).endTime = currentTimeMillis
                }
                // Show events use AdEventParams 13 and 14 for the interstitial, and 20 and 21 for
                // the open ad.
                if (AdManager.interstitialType == 3) {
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
                AdManager.cancelTimeout()
                val listener = AdManager.adListener
                if (listener != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    (listener.host as LaunchActivity).endTime = currentTimeMillis
                }
                CaptchaHelper.recordShow()
                if (AdManager.openAdType == 1) {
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
