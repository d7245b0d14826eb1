/*
 * Coroutine body that starts a service from MainActivity using a prepared Intent, completing in
 * one step without suspending.
 */
package app.callbacks;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.pack.deeply.words.pages.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartForegroundServiceTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Intent intent;

    public StartForegroundServiceTask(MainActivity mainActivity, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // The activity and the intent are both carried into the new instance; the receiver
        // argument is ignored.
        return new StartForegroundServiceTask(this.activity, this.intent, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((StartForegroundServiceTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, and the service is not started.
        ResultKt.throwOnFailure(obj);
        // ContextCompat calls startForegroundService on Android 8.0 and later and startService on
        // earlier versions. The application context is passed, not the activity.
        ContextCompat.startForegroundService(this.activity.getApplication(), this.intent);
        return Unit.INSTANCE;
    }
}
