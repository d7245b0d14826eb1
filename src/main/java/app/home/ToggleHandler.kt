/*
 * Applies a boolean switch change, and kind chooses what the value controls. Kind 0 stores the
 * ad-block choice and patches the config file, kind 1 passes the value to the owner's login-state
 * update, and any other kind shows or hides the premium and upgrade views.
 */
package app.home

import android.view.View
import androidx.lifecycle.viewModelScope
import app.common.AppHelper
import app.common.ServiceState
import app.premium.AdBlockConfigPatcher
import app.ralsavo.config.RalsaVoSettingUtils
import com.pack.deeply.words.pages.activity.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.ralsavo.config.PreferenceStore

class ToggleHandler(val kind: Int, val owner: HomeFragment2) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> {
                (owner.activity as? MainActivity)?.let { main ->
                    val hub = main.premiumHubViewModel()
                    val cfg = RalsaVoSettingUtils.ensureConfigFile(main.filesDir, main.assets)
                    if (cfg != null) {
                        // The config is patched on a background dispatcher and finishes
                        // before reconnect is called below.
                        hub.viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                AdBlockConfigPatcher(cfg, p1).patch()
                            }
                            if (ServiceState.isConnected()) {
                                main.homeFragment?.reconnect(false)
                            }
                        }
                    }
                }
                // The preference is written at once, before the background patch finishes, even
                // when the host is not MainActivity or no config file is returned.
                PreferenceStore.getInstance().putBoolean("user_use_adblock", p1)
            }

            1 -> {
                owner.updateLoginState(p1)
            }

            else -> {
                val vpnOn = p1
                val binding = owner.binding?: return
                // Example: true while logged in shows premiumInfoView and hides upgradeView. True
                // while logged out hides both views, and false hides premiumInfoView and shows
                // upgradeView.
                val showInfo = vpnOn && AppHelper.loginStateFlow.value
                binding.premiumInfoView.visibility = if (showInfo) View.VISIBLE else View.GONE
                binding.upgradeView.visibility = if (vpnOn) View.GONE else View.VISIBLE
            }
        }
    }
}
