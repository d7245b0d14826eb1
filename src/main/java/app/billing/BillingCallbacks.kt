/*
 * Bridges two callback styles, Play Services task completion and billing product-detail queries,
 * into one suspended coroutine continuation. Each callback ends the continuation with its outcome:
 * a task's result, its failure or its cancellation, or the fetched product list.
 */
package app.billing

import app.purchase.BillingManager
import app.purchase.EventTracker
import app.purchase.queryProducts
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

class BillingCallbacks(continuation: CancellableContinuation<Any?>, kind: Int) : OnCompleteListener<Any?>, ProductDetailsResponseListener {
    @JvmField
    val continuation: CancellableContinuation<Any?>

    init {
        if (kind == 1) {
            // touches BillingManager so that it is initialised
            BillingManager
        }
        this.continuation = continuation
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        // The exception is checked before isCanceled, so a failed task resumes with its exception,
        // and only a cancelled task with no exception cancels the coroutine.
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>) {
        // Ignores a reply once the continuation is no longer active, so a cancelled or finished
        // caller is not resumed again.
        if (continuation.isActive) {
            // Code 0 is the billing library's OK code; any other code resumes with an empty list
            // instead of a failure.
            if (billingResult.responseCode == 0) {
                productDetails.toString()
                val eventTracker = EventTracker()
                eventTracker.register("ua_paid_search1") {}
                EventTracker.sendAll(eventTracker)
                val list = ArrayList(productDetails)
                BillingManager.productList = list
                // The copied list is stored before this launch, and the continuation resumes
                // without waiting for queryProducts.
                BillingManager.scope.launch { BillingManager.queryProducts(list) }
                continuation.resume(BillingManager.productList)
            } else {
                val eventTracker2 = EventTracker()
                eventTracker2.register("ua_paid_search0") {}
                EventTracker.sendAll(eventTracker2)
                continuation.resume(ArrayList<Any?>())
            }
        }
    }
}
