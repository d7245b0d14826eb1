/*
 * Continues a purchase after the product check. A true result launches billing in the view's
 * lifecycle scope, and a false one shows a failure toast on the main thread.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun PurchaseResultCoroutine(
    fragment: PremiumTabFragment,
    productPair: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>,
    result: Boolean
) {
    if (result) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            LaunchBillingFlowCoroutine(fragment, productPair)
        }
    } else {
        withContext(Dispatchers.Main) {
            (FailureToastCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    }
    // This runs right after the launch returns, so loading clears without waiting for the billing
    // flow.
    fragment.premiumViewModel.loadingFlow.value = false
}
