/*
 * Resumes one coroutine from either an OkHttp call or a billing product-details query: HTTP
 * results go through NetUtil.resumeWithResponse, billing results through Flags.complete.
 */
package app.common

import util.Flags
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.ArrayList

class ProductDetailsCallback(
    private val continuation: CancellableContinuation<Any?>
) : Callback, ProductDetailsResponseListener {

    override fun onResponse(call: Call, response: Response) {
        NetUtil.resumeWithResponse(continuation, response)
    }

    override fun onFailure(call: Call, e: IOException) {
        NetUtil.resumeWithResponse(continuation, null)
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>) {
        // Returns early when the continuation was cancelled or already resumed.
        if (!continuation.isActive) return

        // Response code 0 passes the product list through; any other code resumes with an empty
        // list, so callers get a list either way.
        val res = if (billingResult.responseCode == 0) {
            productDetails.toString()
            productDetails
        } else {
            ArrayList<Any?>()
        }

        Flags.complete(continuation, res)
    }
}
