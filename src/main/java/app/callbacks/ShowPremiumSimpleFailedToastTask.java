/*
 * Coroutine body that shows a short "failed" toast on a PremiumSimpleActivity, completing in one
 * step without suspending.
 */
package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.PremiumSimpleActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowPremiumSimpleFailedToastTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PremiumSimpleActivity activity;

    public ShowPremiumSimpleFailedToastTask(PremiumSimpleActivity premiumSimpleActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = premiumSimpleActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried over; the receiver argument is ignored.
        return new ShowPremiumSimpleFailedToastTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPremiumSimpleFailedToastTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, so no toast appears.
        ResultKt.throwOnFailure(obj);
        // The text is the literal "failed", not a string resource. 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "failed", 0).show();
        return Unit.INSTANCE;
    }
}
