package app.purchase

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The task billingInit keeps in BillingManager.paymentStore (kind 2): the VIP expiry watcher. */
class DeferredTaskCoroutine(val kind: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * kind and the continuation are not read; each invoke calls checkVipExpiration in the given
     * scope.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.checkVipExpiration()
}
