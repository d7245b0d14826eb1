/*
 * Coroutine body that closes a MineActivity when it runs; it finishes in one step and never
 * suspends.
 */
package app.callbacks;

import com.pack.deeply.words.pages.activity.MineActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FinishMineTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MineActivity activity;

    public FinishMineTask(MineActivity mineActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mineActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // The receiver argument is ignored; each new instance carries only the activity and the
        // given continuation.
        return new FinishMineTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((FinishMineTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, and then finish is skipped.
        ResultKt.throwOnFailure(obj);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
