// Stand-in for AdMob's com.google.android.gms.ads.initialization.InitializationStatus: handed over when the SDK is set up
// (the stand-in network has no mediation adapters).
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap here, unlike AdMob's, which lists each adapter's status.
 */
public interface InitializationStatus {
}
