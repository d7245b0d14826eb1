/*
 * Continuation object used when CountdownTimer.start suspends. On resume it stores the incoming
 * value, flags its state and calls start again with 0L and null, passing itself along.
 */
package app.ralsavo.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CoroutineScope;

public final class FetchContinuation extends ContinuationImpl {
  public CountdownTimer owner;
  public CoroutineScope scope;
  public Object result;
  public int state;
  public final CountdownTimer host;

  public FetchContinuation(CountdownTimer countdownTimer, ContinuationImpl continuation) {
    super(continuation);
    this.host = countdownTimer;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    // Whatever start returns, including the suspended marker, is returned as is without a Result
    // wrapper.
    return this.host.start(0L, null,  this);
  }
}
