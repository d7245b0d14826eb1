/*
 * Fills an event Bundle with the boolean should flag and the type string. All four kind branches
 * write the same two keys, so kind does not change the output.
 */
package app.ads

import android.os.Bundle

class ShouldShowEventParams(private val type: String, private val kind: Int, private val shouldShow: Boolean) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // For example, type "inter" with shouldShow false yields should=false and type="inter".
        when (kind) {
            0 -> {
                bundle.putBoolean("should", shouldShow)
                bundle.putString("type", type)
            }
            1 -> {
                bundle.putBoolean("should", shouldShow)
                bundle.putString("type", type)
            }
            2 -> {
                bundle.putBoolean("should", shouldShow)
                bundle.putString("type", type)
            }
            else -> {
                bundle.putBoolean("should", shouldShow)
                bundle.putString("type", type)
            }
        }
    }
}
