package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.purchase.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

// Launches the purchase flow for the paired product when orderCreated is true,
// otherwise runs the fallback on the main thread; hides loading afterwards.
class PremiumSimpleRestoreCoroutine(
    private val activity: PremiumSimpleActivity,
    private val pair: Pair<*, *>,
    private val offer: OfferDetails
) {

    /**
     * When orderCreated is true the first element of pair must be a ProductDetails, or the cast throws.
     */
    suspend operator fun invoke(orderCreated: Boolean) {

        if (orderCreated) {
            val productDetails = pair.first as ProductDetails

            BillingManager.launchPurchaseFlow(activity, productDetails, offer)
        } else {
            // The fallback touches UI, so it is switched to the main dispatcher.
            withContext(Dispatchers.Main) {
                ShowPremiumSimpleFailedToastTask(activity, null).invokeSuspend(Unit)
            }
        }

        // Loading is cleared on both paths, after the purchase flow launch or the fallback
        // returns.
        activity.viewModel.loading.postValue(false)
    }
}
