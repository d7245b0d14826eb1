package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.purchase.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails

// Launches the purchase flow for the paired product when param1 is true,
// otherwise runs the fallback on the main thread; hides loading afterwards.
class PremiumSimpleRestoreCoroutine(
    private val activity: PremiumSimpleActivity,
    private val pair: Pair<*, *>,
    private val source: OfferDetails
) {

    /**
     * When param1 is true the first element of pair must be a ProductDetails, or the cast throws.
     */
    suspend operator fun invoke(param1: Boolean) {

        if (param1) {
            val productDetails = pair.first as ProductDetails

            BillingManager.launchPurchaseFlow(activity, productDetails, source)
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
