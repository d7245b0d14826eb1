/*
 * When the mobile ads SDK reports that initialization is complete, it logs ad_sdk_time with the
 * seconds elapsed since startTimeMillis and then starts preloading through AdManager, whatever the
 * reported status.
 */
package app.ads

import app.purchase.EventTracker
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class SdkInitCallback(private val startTimeMillis: Long) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        val t = EventTracker()
        t.register("ad_sdk_time", ElapsedTimeEventParams(startTimeMillis))
        EventTracker.sendAll(t)
        AdManager.preloadAds()
    }
}
