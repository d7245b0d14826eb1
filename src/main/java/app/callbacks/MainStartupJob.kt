/*
 * Runs main-screen startup in order: fetch user info, emit false on the shared refresh flow, then
 * run the alert task on the main thread.
 */
package app.callbacks

import app.auth.UserClient
import app.common.AppHelper
import com.pack.deeply.words.pages.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainStartupJob(
    private val activity: MainActivity
) {
    suspend fun run() {
        UserClient.fetchUserInfo()

        AppHelper.refreshFlow.emit(false)
        // The alert task starts only after the fetch and the emit both complete.
        withContext(Dispatchers.Main) {
            (ShowMainAlertTask(activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    }
}
