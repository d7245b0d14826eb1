// Stand-in for AdMob's com.google.android.gms.ads.MobileAds: a plain ad network. initialize completes on the main looper;
// FullScreenAd does the loading and showing for AppOpenAd and InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    private static volatile boolean noFill;
    private static Object lastApp;

    private MobileAds() {}

    /**
     * The context is not used; AdMob's initialize needs it to start the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        InitializationStatus status = new InitializationStatus() {};
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    /** Stand-in only (tests): when true the network has no ads to fill, so every load fails with "No fill.". */
    public static void setTestNoFill(boolean value) {
        forNewApp();
        noFill = value;
    }

    static boolean isNoFill() {
        forNewApp();
        return noFill;
    }

    // A new application (a new app process, e.g. the next Robolectric test) sees the network filling again.
    private static void forNewApp() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        // looked up before locking (see FirebaseApp.getInstance)
        synchronized (MobileAds.class) {
            if (app == null) return;
            if (lastApp != null && lastApp != app) noFill = false;
            lastApp = app;
        }
    }
}
