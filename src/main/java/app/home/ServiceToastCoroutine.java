/*
 * Coroutine body that shows the start_failed_toast string resource as a short toast from
 * HomeFragment. create copies the fragment into a new instance for each launch, and invoke runs it
 * immediately with Unit. The body completes without suspending.
 */
package app.home;

import android.widget.Toast;

import com.pack.deeply.words.R;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ServiceToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeFragment fragment;

   public ServiceToastCoroutine(HomeFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ServiceToastCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ServiceToastCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Unlike the premium tab's "failed" toast, no attached check is made here: getString needs
      // the fragment's resources, so this must run while the fragment is attached.
      Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.start_failed_toast), Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
