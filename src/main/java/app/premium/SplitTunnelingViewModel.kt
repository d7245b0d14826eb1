package app.premium

import androidx.lifecycle.ViewModel
import app.ralsavo.config.PreferenceStore

/** The split-tunnelling mode: the skip-VPN and VPN-only switches, kept where the config writer reads them. */
class SplitTunnelingViewModel : ViewModel() {
    /**
     * Written straight to the store; nothing here turns the other switch off, so both can be on.
     */
    fun setSkipVpn(enabled: Boolean) = PreferenceStore.getInstance().setSkipVpnSwitch(enabled)

    fun setVpnOnly(enabled: Boolean) = PreferenceStore.getInstance().setUseVpnOnlySwitch(enabled)
}
