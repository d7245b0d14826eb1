/*
 * Coroutine body that stops the box service and repairs HomeFragment's status only when stopping
 * throws. Any Throwable from BoxService.Companion.stop is caught rather than propagated.
 * ServiceState's running flag then decides whether the view model is set back to Started or the
 * fragment resets its status. A successful stop leaves the UI alone.
 */
package app.home;

import app.common.ServiceState;
import io.nekohasekai.sfa.bg.BoxService;

import kotlinx.coroutines.CoroutineScope;
import app.connection.ConnectionMode;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StopBoxServiceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The CoroutineScope receiver, stored by create so that the body can read it.
    */
   public Object scope;
   public final HomeFragment fragment;

   public StopBoxServiceCoroutine(HomeFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      StopBoxServiceCoroutine coroutine = new StopBoxServiceCoroutine(this.fragment, continuation);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((StopBoxServiceCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      CoroutineScope currentScope = (CoroutineScope) this.scope;
      Throwable outcome;
      // Catching Throwable means a failed stop does not end this coroutine with an error.
      try {
         BoxService.Companion.stop();
         outcome = null;
      } catch (Throwable e) {
         outcome = e;
      }

      if (outcome != null) {
         boolean running = ServiceState.isRunning();
         HomeFragment owner = this.fragment;
         // If the service is still running after a failed stop, the hub should show Started again.
         if (running) {
            owner.getHomeViewModel().setHubState(ConnectionMode.Started);
         } else {
            owner.resetStatus();
         }
      }

      return Unit.INSTANCE;
   }
}
