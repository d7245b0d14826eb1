/*
 * Coroutine body that registers a "glove" event with a new EventTracker and then dispatches the
 * queue from EventTracker.Companion. It holds no fields, so create only builds another instance,
 * and invoke runs create and then invokeSuspend with Unit.
 */
package app.callbacks;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import app.purchase.EventTracker;

public final class RegisterGloveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Arity 2 matches the two arguments that invoke takes.
        return new RegisterGloveCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterGloveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so nothing is registered or dispatched in
        // that case.
        ResultKt.throwOnFailure(obj);
        EventTracker eventTracker = new EventTracker();
        // register runs before dispatch, with the name "glove" and a null second argument.
        eventTracker.register("glove", null);
        eventTracker.dispatch(EventTracker.Companion.getEventQueue());
        return Unit.INSTANCE;
    }

    public RegisterGloveCoroutine(int i, Continuation continuation2) {
        super(i, continuation2);
    }
}
