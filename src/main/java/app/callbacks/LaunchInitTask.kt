/*
 * Calls the activity's initialize step and returns the outcome as a Result instead of throwing.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.LaunchActivity

class LaunchInitTask(private val activity:LaunchActivity) {
    suspend fun run():Result<Unit>{
        return runCatching {   LaunchActivity.initialize(activity) }
    }
}
