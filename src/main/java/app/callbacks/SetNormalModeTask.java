/*
 * Coroutine body that reports one fixed purchase result to MainActivity: type NORMAL paired with
 * true. It completes in one step without suspending.
 */
package app.callbacks;

import app.premium.PurchaseType;
import com.pack.deeply.words.pages.activity.MainActivity;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetNormalModeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SetNormalModeTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried over; the receiver argument is ignored.
        return new SetNormalModeTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SetNormalModeTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, and then no result is reported.
        ResultKt.throwOnFailure(obj);
        // TuplesKt.to builds the Kotlin Pair (PurchaseType.NORMAL, Boolean.TRUE) that
        // handlePurchaseResult receives.
        Pair pair = TuplesKt.to(PurchaseType.NORMAL, Boolean.TRUE);
        this.activity.handlePurchaseResult(pair);
        return Unit.INSTANCE;
    }
}
