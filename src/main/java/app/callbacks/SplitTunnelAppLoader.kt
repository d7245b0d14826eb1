/*
 * Asks the activity's package provider to reload apps with true and logs whether the returned
 * Result succeeded or failed. The Result is not returned or rethrown.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.SplitTunnelingActivity
import timber.log.Timber

class SplitTunnelAppLoader(private val activity:SplitTunnelingActivity) {
    suspend fun load(){

        val result = activity.packageProvider.value.reloadApps(true)
        if (result.isSuccess){
            Timber.tag(activity.TAG).i("success to load apps")
        }
        if (result.isFailure){
            Timber.tag(activity.TAG).i("failed to load apps")

        }
    }
}
