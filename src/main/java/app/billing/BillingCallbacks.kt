package app.billing

import app.purchase.BillingManager
import app.purchase.EventTracker
import app.purchase.FetchProductsCoroutine
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Bridges task and product-detail callbacks into the suspended continuation that started the
 * request.
 */
class BillingCallbacks(continuation: B6.m_2<Any?>, kind: Int) : OnCompleteListener<Any?>, F1.o_2 {
    @JvmField
    val continuation: B6.m_2<Any?>

    init {
        // Only kind 1 touches BillingManager, which forces its object initialisation before any
        // callback arrives.
        if (kind == 1) {
            // touches BillingManager so that it is initialised
            BillingManager
        }
        this.continuation = continuation
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        // A cancelled task without an exception resumes through n(null) rather than with a success
        // or a failure.
        if (exception == null) {
            if (task.isCanceled) {
                continuation.n(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onProductDetailsResponse(billingResult: F1.i_2, productDetails: List<*>) {
        // Once the continuation is no longer active, the response is dropped and nothing is
        // tracked or stored.
        if (continuation.isActive) {
            if (billingResult.a == 0) {
                productDetails.toString()
                val eventTracker = EventTracker()
                eventTracker.register("ua_paid_search1", null)
                EventTracker.sendAll(eventTracker)
                // The cast assumes the library hands back an ArrayList, and a different list type
                // would throw here.
                val list = productDetails as ArrayList<Any?>
                BillingManager.productList = list
                // The product fetch is launched on BillingManager.scope, so it does not hold up
                // the resume that follows.
                B6.L_2.r(
                    BillingManager.scope,
                    null,
                    FetchProductsCoroutine(list, null),
                    3
                )
                n4.b_2.j(continuation, BillingManager.productList)
            } else {
                val eventTracker2 = EventTracker()
                eventTracker2.register("ua_paid_search0", null)
                EventTracker.sendAll(eventTracker2)
                // A non-zero response code resumes with an empty list, so callers always receive a
                // list and never an error.
                n4.b_2.j(continuation, ArrayList<Any?>())
            }
        }
    }
}
