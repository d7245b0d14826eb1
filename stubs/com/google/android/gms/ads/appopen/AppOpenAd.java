// Stand-in for AdMob's com.google.android.gms.ads.appopen.AppOpenAd: an app-open ad of the stand-in network (see FullScreenAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}

    /**
     * The context is ignored in this stub; AdMob's load uses it to request the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        FullScreenAd.load(adUnitId, request, loadCallback, Impl::new);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class Impl extends AppOpenAd {
        private final FullScreenAd ad;

        Impl(FullScreenAd ad) { this.ad = ad; }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { ad.setFullScreenContentCallback(callback); }

        @Override public void show(Activity activity) { ad.show(activity); }
    }
}
