/*
 * Coroutine body that asks HomeFragment to refresh its server view once and then completes with
 * Unit, without suspending. create copies only the fragment reference into a new instance, and
 * invoke builds that instance and runs it at once with Unit as the start value.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ServiceCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeFragment fragment;

   public ServiceCleanupCoroutine(HomeFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ServiceCleanupCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ServiceCleanupCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here, before the fragment is touched.
      ResultKt.throwOnFailure(result);
      this.fragment.refreshServerView();
      return Unit.INSTANCE;
   }
}
