/*
 * Writes the zero-based rating as a one-based "score" string, so 4 becomes "5".
 */
package app.callbacks

import android.os.Bundle

class ScoreEventParams(private val value: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("score", "${value + 1}")
    }
}
