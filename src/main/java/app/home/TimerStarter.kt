/*
 * Starts the fragment's countdown timer, if one is set, for durationMillis in the fragment's
 * lifecycle scope.
 */
package app.home

import androidx.lifecycle.lifecycleScope

class TimerStarter(
    private val fragment: HomeFragment,
    private val durationMillis: Long
) {

    suspend fun run() {
        val timer = fragment.countdownTimer
        if (timer != null) {
            timer.start(durationMillis, fragment.lifecycleScope)
        }
    }
}
