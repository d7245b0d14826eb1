/*
 * Click listener for one of SplitTunnelingActivity's two switches: mode 0 drives skip-VPN, and any
 * other mode drives VPN-only. When AppHelper's loading flow is false, a click turns the option off
 * and opens the premium screen. When it is true, the click flips the option and keeps the two
 * options from both being on. Every flow-true click then calls the static
 * SplitTunnelingActivity.refresh.
 */
package app.callbacks;

import android.view.View;

import com.pack.deeply.words.pages.activity.SplitTunnelingActivity;
import com.pack.deeply.words.view.CustomSwitch;

import app.common.AppHelper;
import app.databinding.SplitTunnelingBinding;

public final class SplitTunnelingSwitchListener implements View.OnClickListener {
    /**
     * The switch this listener toggles; the opposite switch is always read from the activity's
     * binding.
     */
    public final CustomSwitch customSwitch;
    public final int mode;
    public final SplitTunnelingActivity activity;

    public SplitTunnelingSwitchListener(SplitTunnelingActivity splitTunnelingActivity, CustomSwitch customSwitch, int mode) {
        this.mode = mode;
        this.activity = splitTunnelingActivity;
        this.customSwitch = customSwitch;
    }

    @Override
    public final void onClick(View view) {
        CustomSwitch customSwitch = this.customSwitch;
        SplitTunnelingActivity splitTunnelingActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The flow value is read on every click, so the same switch can take either path
                // over time.
                if (!((Boolean) AppHelper.INSTANCE.getLoadingFlow().getValue()).booleanValue()) {
                    // The field, the switch and the view model are all set to off before the
                    // premium screen opens, so no path leaves skip-VPN on.
                    splitTunnelingActivity.skipVpn = false;
                    if (splitTunnelingActivity.binding != null) {
                        SplitTunnelingBinding splitTunnelingBinding = splitTunnelingActivity.binding;
                        CustomSwitch.setChecked(splitTunnelingBinding.skipVpnSwitch, false);
                    }
                    splitTunnelingActivity.getViewModel().setSkipVpn(false);
                    splitTunnelingActivity.startActivity(AppHelper.INSTANCE.createPremiumIntent(splitTunnelingActivity, "skipvpn"));
                    return;
                }
                // The view and the flag are flipped separately; e.g. skipVpn false becomes true
                // and is saved through setSkipVpn.
                customSwitch.toggle();
                splitTunnelingActivity.skipVpn = !splitTunnelingActivity.skipVpn;
                splitTunnelingActivity.getViewModel().setSkipVpn(splitTunnelingActivity.skipVpn);
                // Only when skip-VPN has just turned on and the binding exists: a checked VPN-only
                // switch is cleared in the field, the view and the view model, so this click does
                // not leave both on.
                if (splitTunnelingActivity.skipVpn && splitTunnelingActivity.binding != null) {
                    CustomSwitch customSwitch2 = splitTunnelingActivity.binding.vpnOnlySwitch;
                    if (customSwitch2.checked) {
                        splitTunnelingActivity.vpnOnly = false;
                        CustomSwitch.setChecked(customSwitch2, false);
                        splitTunnelingActivity.getViewModel().setVpnOnly(false);
                    }
                }
                // refresh runs whether the option turned on or off, but not on the premium path,
                // which has already returned.
                SplitTunnelingActivity.refresh();
                return;
            default:
                if (!((Boolean) AppHelper.INSTANCE.getLoadingFlow().getValue()).booleanValue()) {
                    // Mirrors mode 0 for VPN-only, but here the view model is updated before the
                    // switch.
                    splitTunnelingActivity.vpnOnly = false;
                    splitTunnelingActivity.getViewModel().setVpnOnly(false);
                    if (splitTunnelingActivity.binding != null) {
                        SplitTunnelingBinding splitTunnelingBinding2 = splitTunnelingActivity.binding;
                        CustomSwitch.setChecked(splitTunnelingBinding2.vpnOnlySwitch, false);
                    }
                    splitTunnelingActivity.startActivity(AppHelper.INSTANCE.createPremiumIntent(splitTunnelingActivity, "vpnonly"));
                    return;
                }
                customSwitch.toggle();
                // e.g. vpnOnly true becomes false, and false is saved through setVpnOnly; the
                // clearing step below then does not run.
                splitTunnelingActivity.vpnOnly = !splitTunnelingActivity.vpnOnly;
                splitTunnelingActivity.getViewModel().setVpnOnly(splitTunnelingActivity.vpnOnly);
                // Turning VPN-only on clears a checked skip-VPN switch, the reverse of the check
                // in mode 0.
                if (splitTunnelingActivity.vpnOnly && splitTunnelingActivity.binding != null) {
                    CustomSwitch customSwitch3 = splitTunnelingActivity.binding.skipVpnSwitch;
                    if (customSwitch3.checked) {
                        splitTunnelingActivity.skipVpn = false;
                        CustomSwitch.setChecked(customSwitch3, false);
                        splitTunnelingActivity.getViewModel().setSkipVpn(false);
                    }
                }
                // As in mode 0, refresh follows both the on and the off outcome.
                SplitTunnelingActivity.refresh();
                return;
        }
    }
}
