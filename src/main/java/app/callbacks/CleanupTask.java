/*
 * Runs one follow-up action chosen by caseId against a target whose type depends on that caseId,
 * and every branch returns Unit.INSTANCE. caseId 0 expects a MainActivity, 1 a
 * SendEmailCodeActivity and 4 a HomeFragment; any other value does nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;


import app.home.HomeFragment;
import app.purchase.EventTracker;
import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.MainActivity;
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CleanupTask implements Function0 {
    /**
     * Picks the branch in invoke. It must match the runtime type of target, or that branch's cast
     * throws ClassCastException.
     */
    public final int caseId;
    public final Object target;

    public CleanupTask(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.caseId) {
            case 0:
                HomeFragment homeFragment = ((MainActivity) obj).homeFragment;
                // homeFragment can be null, and then nothing happens.
                if (homeFragment != null) {
                    homeFragment.startConnect(false);
                }
                return Unit.INSTANCE;
            case 1:
                final SendEmailCodeActivity sendEmailCodeActivity = (SendEmailCodeActivity) obj;
                final EventTracker eventTracker = new EventTracker();
                // The log_success event is sent before MainActivity starts and before the toast
                // appears.
                eventTracker.register("log_success", new AnalyticsBundleFiller(7));
                EventTracker.sendAll(eventTracker);

                Intent intent = new Intent(sendEmailCodeActivity, (Class<?>) MainActivity.class);
                sendEmailCodeActivity.startActivity(intent);
                final String string = sendEmailCodeActivity.getString(R.string.login_success);
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(sendEmailCodeActivity, string, 0).show();

                return Unit.INSTANCE;
            case 4:
                ((HomeFragment) obj).startConnect(false);
                return Unit.INSTANCE;
            // Cases 2 and 3 (WorkManager internals) and the default case (sing-box for Android's
            // notification lazy value) are in unbuilt/app/callbacks/CleanupTask.java: nothing
            // builds those kinds.
            default:
                return Unit.INSTANCE;
        }
    }
}
