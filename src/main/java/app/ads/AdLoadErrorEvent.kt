/*
 * Fills an analytics Bundle for a failed ad load. caseId 0 tags it inter and any other value
 * loading. type is the message prefixed with error:, so a null error gives error:null.
 */
package app.ads

import android.os.Bundle
import com.google.android.gms.ads.LoadAdError

class AdLoadErrorEvent(
    val adError: LoadAdError?,
    val caseId: Int
) : Function1<Bundle, kotlin.Unit> {

    override fun invoke(bundle: Bundle) {
        when (caseId) {
            0 -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", "error:${adError?.message}")
            }
            else -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", "error:${adError?.message}")
            }
        }
    }
}
