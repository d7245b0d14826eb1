/*
 * Coroutine body that shows a short toast reading "failed" on the premium tab fragment's context.
 * Each launch gets its own instance from create, and invoke runs that instance straight through
 * with Unit. It never suspends, so a single invokeSuspend call finishes it.
 */
package app.home;

import android.content.Context;
import android.widget.Toast;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FailureToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PremiumTabFragment fragment;

   public FailureToastCoroutine(PremiumTabFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new FailureToastCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((FailureToastCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows the error if the coroutine was resumed with a failed result, before any UI work.
      ResultKt.throwOnFailure(result);
      Context context = this.fragment.getContext();
      // A fragment that is not attached to a host has no context; the toast is skipped and null is
      // returned instead of Unit.
      if (context == null) {
         return null;
      }

      Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
