/*
 * Coroutine body that shows an InfoDialog on MainActivity, completing in one step without
 * suspending.
 */
package app.callbacks;

import app.dialog.InfoDialog;
import com.pack.deeply.words.pages.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowMainAlertTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ShowMainAlertTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried into the new instance.
        return new ShowMainAlertTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowMainAlertTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Each run builds a fresh InfoDialog, with both int arguments 0, and shows it.
        new InfoDialog(this.activity, 0, 0).show();
        return Unit.INSTANCE;
    }
}
