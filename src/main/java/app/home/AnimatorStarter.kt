/*
 * Starts the animator every 8 seconds until clickedState is true, checking before each start;
 * cancelling the calling coroutine also ends the loop.
 */
package app.home

import android.animation.ObjectAnimator
import kotlinx.coroutines.delay

class AnimatorStarter(
    private val fragment: HomeFragment,
    private val animator: ObjectAnimator
) {

    suspend fun run() {
        while (true) {
            if (fragment.homeViewModel.clickedState.value == true) {
                break
            }
            animator.start()
            delay(8000L)
        }
    }
}
