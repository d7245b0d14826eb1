/*
 * Fills an analytics Bundle for an ad failure that carried an exception. kind decides the ad_type
 * value and how the message is stored. Kinds 0, 1, 2 and 4 write "loading" and fall back to
 * "unknown" when the message is null. Kinds 3, 5 and 6, and any other value, write "inter" and
 * pass the message through unchanged.
 */
package app.ads

import android.os.Bundle

/**
 * Used as the bundle filler given to EventTracker.register. ActivityAdTask passes kind 2 for cold
 * failures and kind 4 for hot ones.
 */
class AdErrorEventParams(private val error: Exception, private val kind: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        when (kind) {
            0 -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", error.message ?: "unknown")
            }
            1 -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", error.message ?: "unknown")
            }
            2 -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", error.message ?: "unknown")
            }
            3 -> {
                bundle.putString("ad_type", "inter")
                // Here a null message is stored as a null String value under type.
                bundle.putString("type", error.message)
            }
            4 -> {
                bundle.putString("ad_type", "loading")
                bundle.putString("type", error.message ?: "unknown")
            }
            5 -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", error.message)
            }
            6 -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", error.message)
            }
            else -> {
                bundle.putString("ad_type", "inter")
                bundle.putString("type", error.message)
            }
        }
    }
}
