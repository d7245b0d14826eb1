/*
 * Coroutine body that reloads the repository's installed-apps state from the list held in its
 * preference store. Unlike the fetch action it never queries the apps and returns Unit rather than
 * a Result. invoke builds a fresh instance through create and runs it at once with Unit as the
 * resume value.
 */
package app.ralsavo.config;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public final InstalledAppsRepository owner;

  public RefreshAction(InstalledAppsRepository installedAppsRepository, Continuation continuation) {
    super(2, continuation);
    this.owner = installedAppsRepository;
  }

  @Override
  public final Continuation create(Object scope, Continuation obj) {
    return new RefreshAction(owner, obj);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object scope, Object obj) {
    return ((RefreshAction) create((CoroutineScope)scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failure passed in as the resume value is rethrown here, before any state changes.
    ResultKt.throwOnFailure(obj);
    InstalledAppsRepository installedAppsRepository = this.owner;
    // Exceptions from reading the store or setting the state are not caught and go straight to the
    // caller.
    installedAppsRepository.getInstalledAppsState().setValue(installedAppsRepository.getPrefs().getAppsList());
    return Unit.INSTANCE;
  }
}
