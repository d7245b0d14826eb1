/*
 * Runs the resend countdown as a child job and, when it ends or throws, sets the countdown text to
 * one fixed string resource.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.SendEmailCodeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.SendEmailCoroutine(
    activity: SendEmailCodeActivity,
    countdown: Ref.IntRef
) {
    try {
        val job = launch { SendEmailCountdownCoroutine(activity, countdown) }
        // Waiting here means the text is reset only after the count reaches zero.
        job.join()
        activity.countdownLiveData.value = activity.getString(2131952305)
    } catch (error: Throwable) {
        activity.countdownLiveData.value = activity.getString(2131952305)
    }
}
