/*
 * Coroutine body that shows a short "failed" toast on the PremiumBuyActivity it holds. create
 * builds a fresh instance for the same activity, and invoke runs create and then invokeSuspend
 * with Unit.
 */
package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.PremiumBuyActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PremiumBuyFailedToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PremiumBuyActivity activity;

    public PremiumBuyFailedToastCoroutine(PremiumBuyActivity premiumBuyActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = premiumBuyActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is dropped; only the activity is carried over.
        return new PremiumBuyFailedToastCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumBuyFailedToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so the toast is skipped in that case.
        ResultKt.throwOnFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT; the text is a literal, not a string resource.
        Toast.makeText(this.activity, "failed", 0).show();
        return Unit.INSTANCE;
    }
}
