package app.callbacks;

import k6.c_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l6.a_2;

import m6.j;

import B6.I_2;

import app.purchase.EventTracker;

/**
 * Coroutine body that registers the "glove" event with a new EventTracker and dispatches it on its
 * flush scope.
 */
public final class RegisterGloveCoroutine extends j implements Function2 {
    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        // The arity passed to the base class is always 2, matching Function2.
        return new RegisterGloveCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterGloveCoroutine) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        EventTracker eventTracker = new EventTracker();
        // Registration comes before dispatch, so the event is in the batch that is sent.
        eventTracker.register("glove", null);
        eventTracker.dispatch(EventTracker.flushScope);
        return Unit.INSTANCE;
    }

    public RegisterGloveCoroutine(int i, c_2 continuation2) {
        super(i, continuation2);
    }
}
