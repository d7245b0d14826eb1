package app.home

import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails

/**
 * requireActivity throws if the fragment is detached by the time this runs.
 */
suspend fun LaunchBillingFlowCoroutine(
    fragment: PremiumTabFragment,
    productPair: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>
) {
    val activity = fragment.requireActivity()
    val first = productPair.first
    val second = productPair.second
    BillingManager.launchPurchaseFlow(activity, first, second)
}
