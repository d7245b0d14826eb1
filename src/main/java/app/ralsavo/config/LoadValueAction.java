/*
 * Coroutine body that applies routing settings for a key and reports whether it succeeded as a
 * Result of Boolean. The two flags choose the work: with neither set, the routing file for the key
 * is patched; otherwise the primary or secondary block-app, direct-app and direct-site lists from
 * the apps cache are applied. Any Throwable becomes a failure Result.
 */
package app.ralsavo.config;

import continuations.SuspendLambda;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import kotlinxcoroutines.CoroutineScope;

import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadValueAction extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Holds the scope passed to create; invokeSuspend reads it back as a CoroutineScope.
   */
  public Object result;
  public final boolean primary;
  public final boolean secondary;
  public final String key;

  public LoadValueAction(boolean primary, boolean secondary, String key, Continuation continuation) {
    super(2, continuation);
    this.primary = primary;
    this.secondary = secondary;
    this.key = key;
  }

  @Override
  public final Continuation create(Object scope, Continuation obj) {
    LoadValueAction action = new LoadValueAction(primary, secondary, key, obj);
    // The scope is kept here because the constructor has no parameter for it.
    action.result = scope;
    return action;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object scope, Object obj) {
    return ((LoadValueAction) create((CoroutineScope)scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    CoroutineScope coroutineScope = (CoroutineScope) this.result;
    try {
      Result.Companion companion = Result.Companion;
      boolean z = false;
      // With both flags false, only patchRoutingFile runs and its return value becomes the result.
      if (!primary && !secondary) {
        z = RalsaVoSettingUtils.patchRoutingFile(key);
      } else {
        // primary wins when both flags are set: primary=true, secondary=true takes this branch and
        // passes true as the last argument, and the secondary lists are never read.
        if (primary) {
          Set cachedSet = RalsaVoSettingUtils.cachedSet;
          z = RalsaVoSettingUtils.applyConfigSettings(key, RalsaVoSettingUtils.getAppsCache().getPrimaryBlockApps(), RalsaVoSettingUtils.getAppsCache().getPrimaryDirectApps(), RalsaVoSettingUtils.getAppsCache().getPrimaryDirectSites(), true);
        } else {
          Set cachedSet = RalsaVoSettingUtils.cachedSet;
          z = RalsaVoSettingUtils.applyConfigSettings(key, RalsaVoSettingUtils.getAppsCache().getSecondaryBlockApps(), RalsaVoSettingUtils.getAppsCache().getSecondaryDirectApps(), RalsaVoSettingUtils.getAppsCache().getSecondaryDirectSites(), false);
        }
      }
      Object success = Result.constructor_impl(z);
      return new Result(success);
    } catch (Throwable th) {
      Result.Companion companion2 = Result.Companion;
      obj = Result.constructor_impl(ResultKt.createFailure(th));
    }
    return new Result(obj);
  }
}
