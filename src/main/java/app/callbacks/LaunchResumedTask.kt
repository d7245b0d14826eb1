/*
 * Runs LaunchResumedBlock(2) each time the activity reaches RESUMED and cancels it when the
 * activity drops below that state. run suspends until the activity is destroyed.
 */
package app.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pack.deeply.words.pages.activity.LaunchActivity

class LaunchResumedTask(private val activity: LaunchActivity) {
    suspend fun run(){
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED){
            LaunchResumedBlock(2).run()
          }
    }
}
