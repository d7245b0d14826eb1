package app.callbacks;

import android.widget.Toast;

import com.pack.deeply.words.pages.activity.PremiumBuyActivity;

import B6.I_2;

import k6.c_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l6.a_2;

import m6.j;

/**
 * Coroutine body that shows a short fixed "failed" toast on the buy screen.
 */
public final class PremiumBuyFailedToastCoroutine extends j implements Function2 {
    public final PremiumBuyActivity activity;

    public PremiumBuyFailedToastCoroutine(PremiumBuyActivity premiumBuyActivity, c_2 continuation2) {
        super(2, continuation2);
        this.activity = premiumBuyActivity;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        return new PremiumBuyFailedToastCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumBuyFailedToastCoroutine) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "failed", 0).show();
        return Unit.INSTANCE;
    }
}
