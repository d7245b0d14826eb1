/*
 * Coroutine body that shows a short logout_success toast on SettingActivity and then finishes the
 * activity. create builds a fresh instance for the same activity, and invoke runs create and then
 * invokeSuspend with Unit.
 */
package app.callbacks;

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

public final class SettingToastFinisher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingActivity activity;

    public SettingToastFinisher(SettingActivity settingActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = settingActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored; only the activity carries over.
        return new SettingToastFinisher(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettingToastFinisher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so the activity neither shows the toast nor
        // closes in that case.
        ResultKt.throwOnFailure(obj);
        SettingActivity settingActivity = this.activity;
        // The toast is created and shown before finish, while the activity is still a live
        // context; the toast can stay on screen after the activity closes.
        Toast.makeText(settingActivity, settingActivity.getString(R.string.logout_success), 0).show();
        settingActivity.finish();
        return Unit.INSTANCE;
    }
}
