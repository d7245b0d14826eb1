/*
 * Coroutine body that records a single "glove" event with no parameters and hands it to the shared
 * event queue, without suspending.
 */
package app.callbacks;

import app.purchase.EventTracker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendGloveEventTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public SendGloveEventTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    /**
     * Always creates an instance of arity 2, whatever arity this instance was built with.
     */
    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new SendGloveEventTask(2, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SendGloveEventTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        final EventTracker eventTracker = new EventTracker();
        eventTracker.register("glove", null);
        // Unlike the sendAll calls in other callbacks, this passes the tracker the shared queue
        // returned by getEventQueue.
        eventTracker.dispatch(EventTracker.Companion.getEventQueue());
        return Unit.INSTANCE;
    }
}
