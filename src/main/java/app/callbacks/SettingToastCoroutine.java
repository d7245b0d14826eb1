/*
 * Coroutine body that shows a short toast with the logout_failed string on the SettingActivity it
 * holds, and leaves the activity open. create builds a fresh instance for the same activity, and
 * invoke runs create and then invokeSuspend with Unit.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.SettingActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SettingToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingActivity activity;

    public SettingToastCoroutine(SettingActivity settingActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = settingActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored; only the activity carries over.
        return new SettingToastCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettingToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so no toast is shown in that case.
        ResultKt.throwOnFailure(obj);
        Context context = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT; the activity serves both as the toast context and as
        // the source of the string.
        Toast.makeText(context, context.getString(R.string.logout_failed), 0).show();
        return Unit.INSTANCE;
    }
}
