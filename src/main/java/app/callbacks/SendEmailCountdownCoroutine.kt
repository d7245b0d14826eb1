/*
 * Counts the shared counter down once a second, posting each new value to the activity's live
 * data.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.SendEmailCodeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun SendEmailCountdownCoroutine(activity: SendEmailCodeActivity, countdown: Ref.IntRef) {
    while (countdown.element > 0) {
        // Decrements before posting, so a start of 3 posts 2, 1, 0, and a start of zero or less
        // posts nothing.
        val newValue = --countdown.element
        activity.countdownLiveData.value = newValue
        delay(1000L)
    }
}
