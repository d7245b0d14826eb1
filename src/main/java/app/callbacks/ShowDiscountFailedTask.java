/*
 * Coroutine body that shows the fixed text "failed" on a DiscountRedemptionActivity through
 * ToastHelper. It completes in one step without suspending.
 */
package app.callbacks;

import app.ralsavo.config.ToastHelper;
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowDiscountFailedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiscountRedemptionActivity activity;

    public ShowDiscountFailedTask(DiscountRedemptionActivity discountRedemptionActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = discountRedemptionActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public Continuation create(Object obj, Continuation continuation) {
        // Each new instance keeps only the activity; the receiver argument is ignored.
        return new ShowDiscountFailedTask(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowDiscountFailedTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it and no message is shown.
        ResultKt.throwOnFailure(obj);
        ToastHelper.show(this.activity, "failed");
        return Unit.INSTANCE;
    }
}
