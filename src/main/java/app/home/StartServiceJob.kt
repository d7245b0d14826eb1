/*
 * Starts the connection from the home screen. It reads the default JSON config from assets, takes
 * its "outbounds" array and passes that with the config file to the builder. When the build
 * succeeds, it sends a "con_start" event, records the start time, may show an interstitial ad, and
 * then either asks for notification permission or starts the service coroutine. A failed build
 * shows a toast, then sets the hub state to Stopped, and so does any thrown error.
 */
package app.home

import android.Manifest.permission.POST_NOTIFICATIONS
import app.ads.AdManager
import app.callbacks.MainServiceModeCoroutine
import app.common.AppState
import app.connection.ConnectionMode
import app.premium.RalsaVoConfigBuilder
import app.purchase.EventTracker
import kotlinx.coroutines.CoroutineScope
import app.ralsavo.config.RalsaVoSettingUtils
import androidx.lifecycle.lifecycleScope
import com.pack.deeply.words.pages.activity.MainActivity
import io.nekohasekai.sfa.bg.ServiceNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class StartServiceJob(
    private val fragment: HomeFragment,
    private val isInterAdRequired: Boolean
) {
    suspend fun run() {
        try {
            // If the fragment is not attached to a MainActivity, it returns without changing the
            // hub state.
            val activity = fragment.activity as? MainActivity ?: return

            val data = RalsaVoSettingUtils.readDefaultConfig(activity.assets) ?: return

            // A missing "outbounds" key gives an empty array. Malformed JSON throws and ends up in
            // the catch below.
            val fromEndpoints = JSONObject(data).optJSONArray("outbounds") ?: JSONArray()

            val vpnViewModel = fragment.homeViewModel

            val configFile = RalsaVoSettingUtils.ensureConfigFile(activity.filesDir, activity.assets) ?: return

            val success = RalsaVoConfigBuilder(configFile, fromEndpoints).build()

            if (success) {

                val eventTracker = EventTracker().apply {
                    register("con_start", ScreenStateHandler(fragment, 10))
                    EventTracker.sendAll(this)
                }

                AppState.startTime = System.currentTimeMillis()

                val mainActivity = fragment.context as? MainActivity ?: return

                if (isInterAdRequired){
                    AdManager.showInterstitialAd(fragment.requireActivity(), 3)
                }

                // Without the permission the service is not started here. Only the permission
                // launcher is triggered.
                if(!ServiceNotification.checkPermission()){
                    mainActivity.notificationPermissionLauncher.launch(POST_NOTIFICATIONS)
                }else{
                    // This runs in the activity's lifecycleScope, so it outlives this job but is
                    // cancelled with the activity.
                    mainActivity.lifecycleScope.launch(Dispatchers.IO) { MainServiceModeCoroutine(mainActivity)() }
                }
            } else {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, ServiceToastCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                fragment.homeViewModel.setHubState(ConnectionMode.Stopped)
            }
        } catch (e: Throwable) {
            // Throwable includes CancellationException, so cancelling this coroutine also sets the
            // state to Stopped.
            fragment.homeViewModel.setHubState(ConnectionMode.Stopped)
        }
    }
}
