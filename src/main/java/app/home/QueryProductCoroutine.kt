/*
 * Asks the shared DiscountViewModel to verify the product id and hands its answer to
 * PurchaseResultCoroutine.
 */
package app.home

import app.premium.DiscountViewModel
import com.android.billingclient.api.ProductDetails

fun QueryProductCoroutine(
    fragment: PremiumTabFragment,
    productPair: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>
) {
    // The cast throws if the shared view model is of another type.
    val value = fragment.sharedViewModel.value as DiscountViewModel
    val productId = productPair.first.productId
    value.verifyProduct(productId) { result ->
        PurchaseResultCoroutine(fragment, productPair, result)
    }
}
