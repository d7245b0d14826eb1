// Stand-in helper (no AdMob class of this name): the load and show behaviour shared by the stand-in AppOpenAd and
// InterstitialAd. A load answers on the main looper after LOAD_MILLIS, as a network takes a while; a show reports showed
// and impression, and the ad is dismissed on the next main-looper tick, as a user closing it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long LOAD_MILLIS = 1000L;
    private FullScreenContentCallback callback;
    private boolean shown;

    public interface Factory<AdT> {
        AdT create(FullScreenAd ad);
    }

    /** Loads an ad for adUnitId and reports it to callback on the main looper. */
    public static <AdT> void load(String adUnitId, AdRequest request, AdLoadCallback<AdT> callback, Factory<AdT> factory) {
        MAIN.postDelayed(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID.", MobileAds.ERROR_DOMAIN));
            } else if (request == null) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request.", MobileAds.ERROR_DOMAIN));
            } else if (MobileAds.isNoFill()) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN));
            } else {
                callback.onAdLoaded(factory.create(new FullScreenAd()));
            }
        }, LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (shown || activity == null || activity.isFinishing()) {
            AdError error = shown ? new AdError(1, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)
                    : new AdError(0, "The activity is not available.", MobileAds.ERROR_DOMAIN);
            if (cb != null) MAIN.post(() -> cb.onAdFailedToShowFullScreenContent(error));
            return;
        }
        shown = true;
        if (cb == null) return;
        // onAdClicked is never called, since no one taps; AdMob reports each click on the ad.
        MAIN.post(() -> {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            MAIN.post(cb::onAdDismissedFullScreenContent);
        });
    }
}
