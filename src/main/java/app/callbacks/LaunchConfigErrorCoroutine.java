/*
 * Coroutine body that shows a long "config error" toast on the LaunchActivity it holds. create
 * builds a fresh instance for the same activity, and invoke runs create and then invokeSuspend
 * with Unit.
 */
package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LaunchConfigErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LaunchActivity activity;

    public LaunchConfigErrorCoroutine(LaunchActivity launchActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = launchActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored; only the activity carries over to the new instance.
        return new LaunchConfigErrorCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchConfigErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so the toast is skipped in that case.
        ResultKt.throwOnFailure(obj);
        // Duration 1 is Toast.LENGTH_LONG; a toast needs a thread with a Looper, such as the main
        // thread.
        Toast.makeText(this.activity, "config error", 1).show();
        return Unit.INSTANCE;
    }
}
