/*
 * Prepares and starts the proxy service for MainActivity. It reconnects the service connection if
 * the stored service mode had to be rebuilt. In "vpn" mode it first asks for VPN permission on the
 * main thread. A true answer from that request stops the call, and otherwise a foreground service
 * intent is started.
 */
package app.callbacks

import android.content.Intent
import com.pack.deeply.words.pages.activity.MainActivity
import io.nekohasekai.sfa.database.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainServiceModeCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        if (Settings.rebuildServiceMode()) {
            activity.serviceConnection.reconnect()
        }
        val isNeedVpn = Settings.serviceMode == "vpn"

        // Stays false outside "vpn" mode, so the service intent is always started there.
        var state = false

        if (isNeedVpn) {
            state = withContext(Dispatchers.Main) {
                activity.RequestVpnPermission()
            }
        }
        if (state) return
        // The service class depends on the current Settings mode.
        val intent = Intent(activity.application, Settings.serviceClass())
        withContext(Dispatchers.Main) {
            activity.Foreground_Service(intent)
        }
    }
}
