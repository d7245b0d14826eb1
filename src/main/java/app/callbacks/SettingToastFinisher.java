package app.callbacks;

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
 * Coroutine body that shows a short toast from a string resource and then closes the settings
 * screen.
 */
public final class SettingToastFinisher extends j implements Function2 {
    public final SettingActivity activity;

    public SettingToastFinisher(SettingActivity settingActivity, c_2 continuation2) {
        super(2, continuation2);
        this.activity = settingActivity;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        return new SettingToastFinisher(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast to I_2 and the body runs once with Unit as its input.
        return ((SettingToastFinisher) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SettingActivity settingActivity = this.activity;
        // The toast is shown before finish so it uses the activity while it is still alive; 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(settingActivity, settingActivity.getString(2131951651), 0).show();
        settingActivity.finish();
        return Unit.INSTANCE;
    }
}
