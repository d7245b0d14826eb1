/*
 * Continuation object that lets RulePreferences.fetchGeoSites resume after a suspension. On resume
 * it stores the incoming value, flags its state and calls fetchGeoSites again with itself.
 */
package app.ralsavo.config;

import continuations.ContinuationImpl;

import intrinsics.CoroutineSingletons;

import kotlin.Result;

public final class ReadContinuation extends ContinuationImpl {
  public Object result;
  public int state;
  public final RulePreferences owner;

  public ReadContinuation(RulePreferences rulePreferences, ContinuationImpl continuation) {
    super(continuation);
    this.owner = rulePreferences;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of state before this same object is passed back to fetchGeoSites.
    this.state |= Integer.MIN_VALUE;
    Object fetchGeoSites = this.owner.fetchGeoSites(this);
    // The suspended marker is passed up unwrapped; any other value is wrapped in a Result.
    if (fetchGeoSites == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return fetchGeoSites;
    }
    return new Result(fetchGeoSites);
  }
}
