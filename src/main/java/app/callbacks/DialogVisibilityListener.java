/*
 * Maps a Boolean visibility signal onto a StatusObserver dialog: true shows it and false dismisses
 * it. Every caseId, the default branch included, runs this same show-or-dismiss step and returns
 * Unit.INSTANCE, so caseId never changes the outcome.
 */
package app.callbacks;

import app.dialog.StatusObserver;
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity;
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity;
import com.pack.deeply.words.pages.activity.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogVisibilityListener implements Function1<Object, Object> {
    public final int caseId;
    /**
     * The dialog that every invoke call shows or dismisses; it is fixed at construction.
     */
    public final StatusObserver dialog;

    public DialogVisibilityListener(StatusObserver statusObserver, int i) {
        this.caseId = i;
        this.dialog = statusObserver;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        StatusObserver statusObserver = this.dialog;
        int i = this.caseId;
        // The argument must be a non-null Boolean. A null throws NullPointerException when
        // unboxed, and any other type throws ClassCastException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Cases 0 through 8 and the default all behave alike. For example, invoke(Boolean.TRUE)
        // calls show() both when caseId is 3 and when it is 42, and invoke(Boolean.FALSE) calls
        // dismiss() for either.
        switch (i) {
            case 0:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 3:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 4:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            case 5:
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
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
            default:
                if (booleanValue) {
                    statusObserver.show();
                } else {
                    statusObserver.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
