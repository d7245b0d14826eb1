// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAd: an interstitial ad of the stand-in network (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    /**
     * The context is ignored in this stub; AdMob's load uses it to request the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        FullScreenAd.load(adUnitId, request, loadCallback, Impl::new);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class Impl extends InterstitialAd {
        private final FullScreenAd ad;

        Impl(FullScreenAd ad) { this.ad = ad; }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { ad.setFullScreenContentCallback(callback); }

        @Override public void show(Activity activity) { ad.show(activity); }
    }
}
