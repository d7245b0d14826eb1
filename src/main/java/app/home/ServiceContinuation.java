/*
 * Holds the saved state of HomeFragment's suspending reportConnectIps call. When resumed, it
 * stores the result, flags the label and calls reportConnectIps again, passing itself in.
 */
package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final HomeFragment fragment;

   public ServiceContinuation(HomeFragment fragment, ContinuationImpl continuation) {
      super(continuation);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks a resumed call
      this.label |= Integer.MIN_VALUE;
      return this.fragment.reportConnectIps(this);
   }
}
