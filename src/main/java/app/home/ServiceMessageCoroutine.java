/*
 * Coroutine body that hands the text of one ConsoleDataEvent to HomeFragment.startCountdown. The
 * event and the fragment are fixed at construction, and create copies both into each new instance,
 * so every launch works on the same message. It does not suspend and finishes with Unit.
 */
package app.home;

import app.events.ConsoleDataEvent;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ServiceMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeFragment fragment;
   public final ConsoleDataEvent message;

   public ServiceMessageCoroutine(HomeFragment fragment, ConsoleDataEvent message, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
      this.message = message;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ServiceMessageCoroutine(this.fragment, this.message, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ServiceMessageCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here, before the countdown starts.
      ResultKt.throwOnFailure(result);
      // The content is read when the body runs, not when the coroutine is created.
      String content = this.message.getContent();
      this.fragment.startCountdown(content);
      return Unit.INSTANCE;
   }
}
