/*
 * Runs as a coroutine body that reads RulePreferences.geoSites and hands it back wrapped in a
 * kotlin.Result. invoke builds a fresh instance through create and runs it at once with Unit as
 * the resume value. Any Exception raised while reading is caught and returned as a failure Result
 * instead of being thrown.
 */
package app.ralsavo.config;

import continuations.SuspendLambda;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import kotlinxcoroutines.CoroutineScope;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public ClearAction(int arity, Continuation continuation) {
    super(arity, continuation);
  }

  @Override
  public final Continuation create(Object scope, Continuation obj) {
    // The scope argument is not kept; each new instance is built with arity 2 and only the given
    // continuation.
    return new ClearAction(2, obj);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object scope, Object obj) {
    return ((ClearAction) create((CoroutineScope)scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows at once if the value this body was resumed with is a failure Result.
    ResultKt.throwOnFailure(obj);
    try {
      Result.Companion companion = Result.Companion;
      RulePreferencesCompanion rulesCompanion = RulePreferences.Companion;
      // The body never suspends, so the success Result is returned directly rather than the
      // suspended marker.
      obj = Result.constructor_impl(RulePreferences.geoSites);
    } catch (Exception e) {
      Result.Companion companion2 = Result.Companion;
      obj = Result.constructor_impl(ResultKt.createFailure(e));
    }
    return new Result(obj);
  }
}
