// Stand-in for sing-box for Android's io.nekohasekai.sfa.database.Settings: the core's settings (selected profile,
// service mode, notification), kept in the application's shared preferences.
package io.nekohasekai.sfa.database

import android.content.Context
import io.nekohasekai.sfa.SingBoxApplication
import io.nekohasekai.sfa.bg.ProxyService
import io.nekohasekai.sfa.bg.VPNService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import java.io.File

object Settings {
    const val SERVICE_MODE_NORMAL = "normal"
    const val SERVICE_MODE_VPN = "vpn"

    private fun prefs() = SingBoxApplication.application.getSharedPreferences("sfa_settings", Context.MODE_PRIVATE)

    private val operationState = MutableStateFlow(0L)

    /** Changes whenever the stored profiles change. */
    val controlOperationState: StateFlow<Long> = operationState

    internal fun profilesChanged() {
        operationState.value = operationState.value + 1
    }

    var selectedProfile: Long
        get() = prefs().getLong("selected_profile", -1L)
        set(value) = prefs().edit().putLong("selected_profile", value).apply()

    var serviceMode: String
        get() = prefs().getString("service_mode", SERVICE_MODE_NORMAL) ?: SERVICE_MODE_NORMAL
        set(value) = prefs().edit().putString("service_mode", value).apply()

    var dynamicNotification: Boolean
        get() = prefs().getBoolean("dynamic_notification", true)
        set(value) = prefs().edit().putBoolean("dynamic_notification", value).apply()

    fun serviceClass(): Class<*> = if (serviceMode == SERVICE_MODE_VPN) VPNService::class.java else ProxyService::class.java

    /**
     * Sets the service mode the selected profile's config needs: "vpn" when it has a tun inbound, else "normal".
     * True when the mode changed.
     */
    suspend fun rebuildServiceMode(): Boolean {
        val mode = if (needsVpn()) SERVICE_MODE_VPN else SERVICE_MODE_NORMAL
        if (mode == serviceMode) return false
        serviceMode = mode
        return true
    }

    private fun needsVpn(): Boolean = runCatching {
        val profile = ProfileManager.getNow(selectedProfile) ?: return false
        val inbounds = JSONObject(File(profile.typed.path).readText()).optJSONArray("inbounds") ?: return false
        (0 until inbounds.length()).any { inbounds.getJSONObject(it).optString("type") == "tun" }
    }.getOrDefault(false)
}
