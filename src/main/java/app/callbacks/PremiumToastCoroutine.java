/*
 * Coroutine body that shows a short toast on PremiumActivity with the failed_more string resource,
 * formatted with the message given at construction. create builds a fresh instance with the same
 * activity and message, and invoke runs create and then invokeSuspend with Unit.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.PremiumActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PremiumToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final PremiumActivity activity;

    public PremiumToastCoroutine(PremiumActivity premiumActivity, String str, Continuation continuation2) {
        super(2, continuation2);
        this.activity = premiumActivity;
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored; the activity and the message are copied over.
        return new PremiumToastCoroutine(this.activity, this.message, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so no toast is shown in that case.
        ResultKt.throwOnFailure(obj);
        // The message is the only format argument that getString applies to failed_more.
        Object[] objArr = {this.message};
        PremiumActivity premiumActivity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(premiumActivity, premiumActivity.getString(R.string.failed_more, objArr), 0).show();
        return Unit.INSTANCE;
    }
}
