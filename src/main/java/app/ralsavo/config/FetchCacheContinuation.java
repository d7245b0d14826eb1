/*
 * Continuation object that lets InstalledAppsRepository.reloadApps resume after a suspension. On
 * resume it stores the incoming value, flags its state and calls reloadApps again with
 * forceRefresh false, passing itself along.
 */
package app.ralsavo.config;

import continuations.ContinuationImpl;

import intrinsics.CoroutineSingletons;

import kotlin.Result;

public final class FetchCacheContinuation extends ContinuationImpl {
  public Object result;
  public int state;
  public final InstalledAppsRepository owner;

  public FetchCacheContinuation(InstalledAppsRepository installedAppsRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner = installedAppsRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of state before this same object is handed back to reloadApps.
    this.state |= Integer.MIN_VALUE;
    Object reloadApps = this.owner.reloadApps(false, this);
    // The suspended marker is passed up unwrapped; any other value is returned boxed in a Result.
    if (reloadApps == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return reloadApps;
    }
    return new Result(reloadApps);
  }
}
