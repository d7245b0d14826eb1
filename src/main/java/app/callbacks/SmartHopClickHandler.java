/*
 * Click listener for SmartHobActivity whose mode, fixed at construction, picks the action. Mode 0
 * closes the activity, modes 1 to 3 and beyond select a hob type, and only the first option
 * depends on AppHelper's loading flow.
 */
package app.callbacks;

import android.view.View;

import com.pack.deeply.words.pages.activity.SmartHobActivity;

import app.common.AppHelper;

public final class SmartHopClickHandler implements View.OnClickListener {

    public final int mode;
    public final SmartHobActivity activity;

    public SmartHopClickHandler(SmartHobActivity smartHobActivity, int mode) {
        this.mode = mode;
        this.activity = smartHobActivity;
    }

    @Override
    public final void onClick(View view) {
        SmartHobActivity smartHobActivity = this.activity;
        switch (this.mode) {
            case 0:
                smartHobActivity.finish();
                return;
            case 1:
                // When the loading flow value is false, the premium screen tagged "smarthop" opens
                // instead of selecting type 0.
                if (AppHelper.INSTANCE.getLoadingFlow().getValue()) {
                    smartHobActivity.selectHobType(0, true);
                    return;
                } else {
                    smartHobActivity.startActivity(AppHelper.INSTANCE.createPremiumIntent(smartHobActivity, "smarthop"));
                    return;
                }
            case 2:
                smartHobActivity.selectHobType(1, true);
                return;
            default:
                // Any mode other than 0, 1 or 2 selects type 2.
                smartHobActivity.selectHobType(2, true);
                return;
        }
    }
}
