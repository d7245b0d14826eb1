/*
 * Runs ShowPremium4kFormattedToastTask with the given source on the main dispatcher, so a caller
 * on a background coroutine still shows the toast on the UI thread.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PremiumFor4kLoader(private val activity: PremiumFor4kActivity, private val source: String) {
    /**
     * Shows the reason toast on the main thread.
     */
    suspend fun load() {
        withContext(Dispatchers.Main) {
            app.callbacks.ShowPremium4kFormattedToastTask(activity, source, null).invokeSuspend(Unit)
        }
    }
}
