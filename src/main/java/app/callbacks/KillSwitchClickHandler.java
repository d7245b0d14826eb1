/*
 * Click listener for KillSwitchActivity whose mode, fixed at construction, picks the action: mode
 * 0 closes the activity, and any other mode opens a system settings screen chosen by platform
 * version.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pack.deeply.words.pages.activity.KillSwitchActivity;

public final class KillSwitchClickHandler implements View.OnClickListener {

    public final int mode;
    public final KillSwitchActivity activity;

    public KillSwitchClickHandler(KillSwitchActivity killSwitchActivity, int mode) {
        this.mode = mode;
        this.activity = killSwitchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                KillSwitchActivity killSwitchActivity = this.activity;
                killSwitchActivity.getClass();
                try {
                    // API 28 and up opens VPN settings, API 24 to 27 opens wireless settings, and
                    // older versions open the general settings screen; e.g. on API 26 the wireless
                    // screen opens.
                    if (Build.VERSION.SDK_INT >= 28) {
                        killSwitchActivity.startActivity(new Intent("android.settings.VPN_SETTINGS"));
                    } else if (Build.VERSION.SDK_INT >= 24) {
                        killSwitchActivity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                    } else {
                        killSwitchActivity.startActivity(new Intent("android.settings.SETTINGS"));
                    }
                    return;
                } catch (ActivityNotFoundException e) {
                    killSwitchActivity.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
        }
    }
}
