/*
 * Continuation frame for CountdownTimer.waitFor: it holds the state waitFor saves between
 * suspensions, and on resume it calls waitFor again with itself.
 */
package app.callbacks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedWaitContinuation extends ContinuationImpl {
    public CountdownTimer savedTimer;
    public Object result;
    public int label;
    public final CountdownTimer timer;

    public TimedWaitContinuation(CountdownTimer countdownTimer, ContinuationImpl continuation) {
        super(continuation);
        this.timer = countdownTimer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, under the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.timer.waitFor(0L, this);
    }
}
