/*
 * Coroutine body that shows a short toast on a PremiumSimpleActivity built from the failed_more
 * string resource with a detail message filled in. It completes in one step without suspending.
 */
package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowPremiumSimpleFormattedToastTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PremiumSimpleActivity activity;
    /**
     * Detail text inserted into failed_more; create passes it on to each new instance.
     */
    public final String $message;

    public ShowPremiumSimpleFormattedToastTask(PremiumSimpleActivity premiumSimpleActivity, String s, Continuation continuation) {
        super(2, continuation);
        this.activity = premiumSimpleActivity;
        this.$message = s;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ShowPremiumSimpleFormattedToastTask(this.activity, this.$message, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPremiumSimpleFormattedToastTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, so no toast appears.
        ResultKt.throwOnFailure(obj);
        PremiumSimpleActivity premiumSimpleActivity = this.activity;
        String str = this.$message;
        // getString formats the failed_more resource with the message as its single format
        // argument.
        String string = premiumSimpleActivity.getString(R.string.failed_more, str);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, string, 0).show();
        return Unit.INSTANCE;
    }
}
