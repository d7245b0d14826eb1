/*
 * Acts on a validity check for a chosen product and offer. A valid result starts BillingManager's
 * purchase flow with both. An invalid one runs PremiumFailedToastCoroutine on the main thread.
 */
package app.callbacks

import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.pack.deeply.words.pages.activity.PremiumActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumPurchaseObserver(private val activity: PremiumActivity, private val productDetails:Pair<ProductDetails, SubscriptionOfferDetails>)  {
    suspend fun observe(isValidPurchase:Boolean){
            if (isValidPurchase) {
                BillingManager.launchPurchaseFlow(
                    activity, productDetails.first, productDetails.second
                )

            } else {
                withContext(Dispatchers.Main){
                PremiumFailedToastCoroutine(activity, null).invokeSuspend(Unit)
            }
            }
            // This runs after either branch, so loading is cleared once the flow is started or the
            // failure coroutine returns. It switches to Main for the direct value assignment.
            withContext(Dispatchers.Main) { activity.viewModel.loading.value = false }

    }
}
