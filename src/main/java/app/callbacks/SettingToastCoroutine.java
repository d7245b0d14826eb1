package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.pack.deeply.words.pages.activity.SettingActivity;

import B6.I_2;

import k6.c_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l6.a_2;

import m6.j;

/**
 * Coroutine body that shows a short toast from a string resource and leaves the screen open.
 */
public final class SettingToastCoroutine extends j implements Function2 {
    public final SettingActivity activity;

    public SettingToastCoroutine(SettingActivity settingActivity, c_2 continuation2) {
        super(2, continuation2);
        this.activity = settingActivity;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        return new SettingToastCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettingToastCoroutine) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.activity;
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(2131951652), 0).show();
        return Unit.INSTANCE;
    }
}
