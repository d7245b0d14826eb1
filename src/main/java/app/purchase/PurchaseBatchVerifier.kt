/*
 * Verifies a batch of billing purchases. A non-OK billing result posts false at once. Otherwise
 * each purchase is acknowledged, and each acknowledged purchase that has an order ID is checked
 * with the server through heartbeat before its verdict is posted.
 */
package app.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun BillingManager.verifyPurchaseBatch(
    it: BillingResult,
    p: List<Purchase>,
    callback: CancellableContinuation<Boolean>,
    source: String
) {
    if (it.responseCode != BillingClient.BillingResponseCode.OK) {
        post(callback, false)
        return
    }
    // An empty purchase list clears the remembered last purchase.
    if (p.isEmpty()) {
        lastPurchase = null
    }
    val cached: Purchase? = lastPurchase
    val cachedOrderId = cached?.orderId
    p.forEachIndexed { index: Int, purchase: Purchase ->
        log("index " + index + ", " + "purchase " + purchase)
        val r = acknowledgePurchase(purchase, it, source)
        if (r.first) {
            val orderId = purchase.orderId
            if (orderId != null) {
                // A purchase listing no products gets an empty product ID.
                val productId = purchase.products.firstOrNull().orEmpty()
                val purchaseToken = purchase.purchaseToken
                // Suspend until the server verification resumes the continuation.
                val verified = suspendCancellableCoroutine<Boolean> { cont ->
                    scope.launch {
                        heartbeat(orderId, purchaseToken, productId, cont)
                    }
                }
                post(callback, verified)
            } else {
                // The purchase was acknowledged but has no order ID, so false is posted.
                post(callback, false)
            }
        }
    }
    // False is posted once more after the loop, even when the list was empty or nothing was
    // acknowledged.
    post(callback, false)
}
