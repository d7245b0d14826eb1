/*
 * Opens the billing purchase screen for the chosen product and subscription offer, from the
 * fragment's host activity.
 */
package app.home

import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails

suspend fun LaunchBillingFlowCoroutine(
    fragment: PremiumTabFragment,
    productPair: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>
) {
    val activity = fragment.requireActivity()
    BillingManager.launchPurchaseFlow(activity, productPair.first, productPair.second)
}
