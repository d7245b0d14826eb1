/*
 * Switches to the main dispatcher and runs the premium screen's formatted toast task for the given
 * source, passing null as its third argument.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourceSyncJob(
    private val activity: PremiumSimpleActivity,
    private val source: String
) {

    suspend fun invoke() {
        withContext(Dispatchers.Main) {
            ShowPremiumSimpleFormattedToastTask(activity, source, null).invokeSuspend(Unit)
        }
    }
}
