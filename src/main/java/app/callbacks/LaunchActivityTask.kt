/*
 * Runs launch initialization, then finishes the launch screen. If AppHelper is already
 * initialized, it finishes at once. An exception caught here makes it run
 * LaunchConfigErrorCoroutine on the main thread before finishing.
 */
package app.callbacks

import app.common.AppHelper
import com.pack.deeply.words.pages.activity.LaunchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import timber.log.Timber

class LaunchActivityTask(private val activity:LaunchActivity) {
    suspend fun CoroutineScope.run(){
        if (AppHelper.initialized) {
            activity.finishing = true
            LaunchActivity.finishLaunch(activity)
            return
        }
        try {
            // The result is awaited in place, so initialization completes before the finally block
            // finishes the launch.
            async { LaunchInitTask(activity).run() }.await()

        } catch (e: Exception) {
            Timber.tag(activity.TAG).e("e ${e.message} ,$e")
            withContext(Dispatchers.Main){
            (LaunchConfigErrorCoroutine(activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)}
        }finally {
            activity.finishing = true
            LaunchActivity.finishLaunch(activity)
        }
    }
}
