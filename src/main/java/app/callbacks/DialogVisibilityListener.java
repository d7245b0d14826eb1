package app.callbacks;

import app.dialog.StatusObserver;
import com.pack.deeply.words.pages.activity.LoginActivity;
import com.pack.deeply.words.pages.activity.LoginEmailActivity;
import com.pack.deeply.words.pages.activity.MainActivity;
import com.pack.deeply.words.pages.activity.MyDevicesActivity;
import com.pack.deeply.words.pages.activity.PremiumActivity;
import com.pack.deeply.words.pages.activity.PremiumBuyActivity;
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity;
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity;
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity;
import com.pack.deeply.words.pages.activity.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shared visibility callback: the Boolean argument shows the dialog when true and dismisses it
 * when false. caseId only selects which activity's static constant is read first, and any value
 * above 8 falls to the SettingActivity branch.
 */
public final class DialogVisibilityListener implements Function1<Object, Object> {
    public final int caseId;
    public final StatusObserver dialog;

    public DialogVisibilityListener(StatusObserver statusObserver, int i) {
        this.caseId = i;
        this.dialog = statusObserver;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        StatusObserver statusObserver = this.dialog;
        int i = this.caseId;
        // Unboxing throws if the argument is null or not a Boolean, so callers must always pass a
        // non-null Boolean.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                // The constant is read into an unused local; the read can trigger that activity
                // class's static initialisation before the dialog is touched.
                int i2 = LoginActivity.UNSET_CODE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                int i3 = LoginEmailActivity.UNSET_CODE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                int i4 = MainActivity.DEFAULT_TAB;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 3:
                int i5 = MyDevicesActivity.DEFAULT_STATE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 4:
                int i6 = PremiumActivity.DEFAULT_STATE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 5:
                int i7 = PremiumBuyActivity.DEFAULT_STATE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 6:
                int i8 = PremiumFor4kActivity.DEFAULT_STATE;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 7:
                int i9 = PremiumSimpleActivity.defaultIndex;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 8:
                int i10 = SendEmailCodeActivity.NO_FLAGS;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            default:
                // Default branch: every caseId outside 0 to 8, including negatives, ends up here.
                int i11 = SettingActivity.NO_FLAGS;
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
