/*
 * Coroutine body that asks the user for VPN permission from MainActivity when the system requires
 * it, and reports whether it launched that request. The Boolean result is true only when
 * VpnService.prepare returned a consent intent that was handed to fourthLauncher. It is false when
 * consent is already held or when preparing failed.
 */
package app.callbacks;

import android.content.Intent;
import android.net.VpnService;

import com.pack.deeply.words.pages.activity.MainActivity;

import io.nekohasekai.sfa.constant.Alert;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RequestVpnPermissionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RequestVpnPermissionTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new RequestVpnPermissionTask(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((RequestVpnPermissionTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean requested = false;
        try {
            // VpnService.prepare returns null when the app already holds VPN consent; otherwise it
            // returns an Intent for the system consent screen.
            Intent intent = VpnService.prepare(mainActivity);
            if (intent != null) {
                mainActivity.fourthLauncher.launch(intent);
                requested = true;
            }
        } catch (Exception e) {
            mainActivity.onServiceAlert(Alert.RequestVPNPermission, e.getMessage());
        }
        return requested;
    }
}
