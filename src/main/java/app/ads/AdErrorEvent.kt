/*
 * Fills an analytics Bundle for an ad that failed to show. ad_type is inter for caseIds 0 and 1
 * and loading for any other, and type always holds the AdError message.
 */
package app.ads

import android.os.Bundle
import com.google.android.gms.ads.AdError

/**
 * Implements Function1 so an instance can be passed to EventTracker.register as the block that
 * fills the bundle.
 */
class AdErrorEvent(
    val adError: AdError,
    val caseId: Int
) : Function1<Bundle, kotlin.Unit> {

    override fun invoke(bundle: Bundle) {
        when (caseId) {
            0 -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", adError.message)
            }
            1 -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", adError.message)
            }
            2 -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", adError.message)
            }
            else -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", adError.message)
            }
        }
    }
}
