// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError: the error a failed ad load reports.
package com.google.android.gms.ads;

/**
 * No getResponseInfo here, unlike AdMob's LoadAdError.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }
}
