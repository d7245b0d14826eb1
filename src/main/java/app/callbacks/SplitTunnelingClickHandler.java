/*
 * Click listener for SplitTunnelingActivity whose mode picks the action. Mode 0 closes the
 * activity. Mode 1 handles skip-VPN rules and any other mode handles VPN-only rules. Each of the
 * two rule modes opens AddRulesActivity when AppHelper's loading flow is true. Otherwise it turns
 * its option off and opens the premium screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.pack.deeply.words.pages.activity.AddRulesActivity;
import com.pack.deeply.words.pages.activity.SplitTunnelingActivity;
import com.pack.deeply.words.view.CustomSwitch;

import app.common.AppHelper;

public final class SplitTunnelingClickHandler implements View.OnClickListener {

    public final int mode;
    public final SplitTunnelingActivity activity;

    public SplitTunnelingClickHandler(SplitTunnelingActivity splitTunnelingActivity, int mode) {
        this.mode = mode;
        this.activity = splitTunnelingActivity;
    }

    @Override
    public final void onClick(View view) {
        SplitTunnelingActivity splitTunnelingActivity = this.activity;
        switch (this.mode) {
            case 0:
                splitTunnelingActivity.finish();
                return;
            case 1:
                // The flow value is read fresh on every click, so the same button can take either
                // path over time.
                if (((Boolean) AppHelper.INSTANCE.getLoadingFlow().getValue()).booleanValue()) {
                    splitTunnelingActivity.getClass();
                    Intent intent = new Intent(splitTunnelingActivity, AddRulesActivity.class);
                    // add_type 0 asks AddRulesActivity for skip-VPN rules; the other branch passes
                    // 1.
                    intent.putExtra("add_type", 0);
                    splitTunnelingActivity.startActivity(intent);
                    return;
                }
                // Turning the option off clears the field, the switch when the binding exists, and
                // the view model, so all three agree before the premium screen opens.
                splitTunnelingActivity.skipVpn = false;
                if (splitTunnelingActivity.binding != null) {
                    CustomSwitch customSwitch = splitTunnelingActivity.binding.skipVpnSwitch;
                    CustomSwitch.setChecked(customSwitch, false);
                }
                splitTunnelingActivity.getViewModel().setSkipVpn(false);
                // The "skipvpn" tag is passed to createPremiumIntent along with the activity.
                splitTunnelingActivity.startActivity(AppHelper.INSTANCE.createPremiumIntent(splitTunnelingActivity, "skipvpn"));
                return;
            default:
                if (((Boolean) AppHelper.INSTANCE.getLoadingFlow().getValue()).booleanValue()) {
                    splitTunnelingActivity.getClass();
                    Intent intent2 = new Intent(splitTunnelingActivity, AddRulesActivity.class);
                    intent2.putExtra("add_type", 1);
                    splitTunnelingActivity.startActivity(intent2);
                    return;
                }
                // Same reset as mode 1, but the view model is updated before the switch.
                splitTunnelingActivity.vpnOnly = false;
                splitTunnelingActivity.getViewModel().setVpnOnly(false);
                if (splitTunnelingActivity.binding != null) {
                    CustomSwitch customSwitch2 = splitTunnelingActivity.binding.vpnOnlySwitch;
                    CustomSwitch.setChecked(customSwitch2, false);
                }
                // The "vpnonly" tag is passed to createPremiumIntent along with the activity.
                splitTunnelingActivity.startActivity(AppHelper.INSTANCE.createPremiumIntent(splitTunnelingActivity, "vpnonly"));
                return;
        }
    }
}
