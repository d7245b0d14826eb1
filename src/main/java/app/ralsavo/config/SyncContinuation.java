/*
 * Continuation object used when CountdownTimer.syncNetworkTime suspends. On resume it stores the
 * incoming value, flags its state and calls syncNetworkTime again with itself.
 */
package app.ralsavo.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
  public CountdownTimer owner;
  public Object result;
  public int state;
  public final CountdownTimer host;

  public SyncContinuation(CountdownTimer countdownTimer, ContinuationImpl continuation) {
    super(continuation);
    this.host = countdownTimer;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    // The call's return value, suspended marker or not, is passed up unwrapped.
    return this.host.syncNetworkTime( this);
  }
}
