package com.pack.deeply.words.pages.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks.SplitTunnelAppLoader
import app.callbacks.SplitTunnelingClickHandler
import app.callbacks.SplitTunnelingSupplier
import app.callbacks.SplitTunnelingSwitchListener
import app.databinding.SplitTunnelingBinding
import app.premium.SplitTunnelingViewModel
import app.ralsavo.config.InstalledAppsRepository
import app.ralsavo.config.PreferenceStore
import app.ralsavo.config.RalsaVoSettingUtils
import com.pack.deeply.words.view.CustomSwitch
import kotlinx.coroutines.launch
import ui.activity.BaseActivity

/** Split tunnelling: the skip-VPN and VPN-only modes (premium), each with an entry to its rules on AddRulesActivity. */
class SplitTunnelingActivity : BaseActivity<SplitTunnelingBinding>() {
    @JvmField
    var skipVpn = false

    @JvmField
    var vpnOnly = false

    val viewModel: SplitTunnelingViewModel by viewModels()

    /**
     * Resolved at first use, in initView, once the activity exists. The cast fails if supplier
     * kind 0 returns anything but a PreferenceStore.
     */
    val store by lazy { SplitTunnelingSupplier(this, 0).invoke() as PreferenceStore }

    /**
     * This is a Lazy object, not a delegate. Callers read .value, and the repository is only made
     * then.
     */
    val packageProvider = lazy { SplitTunnelingSupplier(this, 1).invoke() as InstalledAppsRepository }

    companion object {
        /** Writes the switches' mode, with the rules, into the config. */
        @JvmStatic
        fun refresh() = RalsaVoSettingUtils.launchRulesUpdate()
    }

    override fun createBinding(): SplitTunnelingBinding = SplitTunnelingBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding!!
        // When the store has no value for a key, that mode starts off.
        skipVpn = store.getBoolean("skip_vpn_Switch", false)
        vpnOnly = store.getBoolean("use_vpn_only_Switch", false)
        CustomSwitch.setChecked(binding.skipVpnSwitch, skipVpn)
        CustomSwitch.setChecked(binding.vpnOnlySwitch, vpnOnly)
        // Handler kinds: 0 is the icon, 1 the skip-VPN rules entry and 2 the VPN-only rules entry.
        // The switch listeners use 0 for skip-VPN and 1 for VPN-only.
        binding.iconView.setOnClickListener(SplitTunnelingClickHandler(this, 0))
        binding.skipVpnEntry.setOnClickListener(SplitTunnelingClickHandler(this, 1))
        binding.vpnOnlyEntry.setOnClickListener(SplitTunnelingClickHandler(this, 2))
        binding.skipVpnSwitch.setOnClickListener(SplitTunnelingSwitchListener(this, binding.skipVpnSwitch, 0))
        binding.vpnOnlySwitch.setOnClickListener(SplitTunnelingSwitchListener(this, binding.vpnOnlySwitch, 1))
        // The installed apps are listed afresh for the rules pages.
        lifecycleScope.launch { SplitTunnelAppLoader(this@SplitTunnelingActivity).load() }
    }
}
