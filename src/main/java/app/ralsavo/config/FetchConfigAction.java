/*
 * Coroutine body that yields the list of installed apps for InstalledAppsRepository, wrapped in a
 * Result. Unless forceRefresh is set, a stored list younger than a day is returned straight from
 * the preference store. Otherwise the apps are queried again, saved to the store and published to
 * the repository's state holder. Any Exception on the way becomes a failure Result.
 */
package app.ralsavo.config;

import continuations.SuspendLambda;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import kotlinxcoroutines.CoroutineScope;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FetchConfigAction extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * When true, the age check is skipped and the apps are always queried again.
   */
  public final boolean forceRefresh;
  public final InstalledAppsRepository owner;

  public FetchConfigAction( boolean z,  InstalledAppsRepository installedAppsRepository, Continuation continuation) {
    super(2, continuation);
    this.forceRefresh = z;
    this.owner = installedAppsRepository;
  }

  @Override
  public final Continuation create(Object scope, Continuation obj) {
    return new FetchConfigAction(forceRefresh, owner, obj);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object scope, Object obj) {
    return ((FetchConfigAction) create((CoroutineScope)scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    try {
      boolean z = this.forceRefresh;
      InstalledAppsRepository installedAppsRepository = this.owner;
      if (!z) {
        PreferenceStore preferenceStore =installedAppsRepository.getPrefs();
        preferenceStore.getClass();
        // the stored list is reused for one day unless a refresh is forced
        if (System.currentTimeMillis() - preferenceStore.prefs.getLong("last_update_time", 0L) < 86400000) {
          Result.Companion companion = Result.Companion;
          return new Result(Result.constructor_impl(installedAppsRepository.getPrefs().getAppsList()));
        }
      }
      // The fresh list is saved before it is published, so a later non-forced call within the day
      // reads this same list back.
      List list = InstalledAppsRepository.Companion.queryLaunchableInternetApps(installedAppsRepository);
      installedAppsRepository.getPrefs().saveAppsList(list);
      installedAppsRepository.getInstalledAppsState().setValue(list);
      Result.Companion companion2 = Result.Companion;
      obj = Result.constructor_impl(list);
    } catch (Exception e) {
      Result.Companion companion3 = Result.Companion;
      obj = Result.constructor_impl(ResultKt.createFailure(e));
    }
    return new Result(obj);
  }
}
