/*
 * Starts the activity's countdown timer from remainingTime, and does nothing when no timer has
 * been set.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity

suspend fun DiscountRedemptionActivity.DiscountTimerCoroutine() {
    val countdownTimer = this.countdownTimer
    if (countdownTimer != null) {
        countdownTimer.start(remainingTime)
    }
}
