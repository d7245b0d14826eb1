package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import B6.I_2;

import k6.c_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l6.a_2;

import m6.j;

/**
 * Coroutine body that shows a long "config error" toast on the launch screen.
 */
public final class LaunchConfigErrorCoroutine extends j implements Function2 {
    public final LaunchActivity activity;

    public LaunchConfigErrorCoroutine(LaunchActivity launchActivity, c_2 continuation2) {
        super(2, continuation2);
        this.activity = launchActivity;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        return new LaunchConfigErrorCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchConfigErrorCoroutine) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // 1 is Toast.LENGTH_LONG, so this message stays longer than the short toasts elsewhere.
        Toast.makeText(this.activity, "config error", 1).show();
        return Unit.INSTANCE;
    }
}
