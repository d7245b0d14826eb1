// Stand-in for AdMob's com.google.android.gms.ads.AdRequest: an ad request (the app sets no targeting).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(this); }
    }
}
