package app.callbacks

import androidx.lifecycle.lifecycleScope
import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks the discount for the product first; the purchase flow starts only when verification
 * succeeds.
 */
suspend fun DiscountRedemptionActivity.DiscountProductLoader(discountInfo: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>) {
    val activity = this
    activity.viewModel.verifyDiscount(discountInfo.first.productId) { inviteResult ->
        if (inviteResult) {
            // Launched in lifecycleScope so the purchase flow is cancelled if the activity is
            // destroyed.
            activity.lifecycleScope.launch {
                BillingManager.launchPurchaseFlow(activity, discountInfo.first, discountInfo.second)
            }
        } else {
            // The failure flag is set and the "failed" toast shown on the main thread because the
            // callback may run on another dispatcher.
            withContext(Dispatchers.Main) {
                activity.viewModel.setShowDiscountFailed(true)
                ShowDiscountFailedTask(activity, null).invokeSuspend(Unit)
            }
        }
    }
}
