/*
 * Coroutine body that shows a short "failed" toast on a PremiumFor4kActivity, completing in one
 * step without suspending.
 */
package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.PremiumFor4kActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowPremium4kFailedToastTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PremiumFor4kActivity activity;

    public ShowPremium4kFailedToastTask(PremiumFor4kActivity premiumFor4kActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = premiumFor4kActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried over; the receiver argument is ignored.
        return new ShowPremium4kFailedToastTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPremium4kFailedToastTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
