/*
 * Finishes a premium purchase attempt after order creation. On success it starts the billing flow
 * for the chosen product and offer; otherwise it shows a failure toast on the main thread. In both
 * cases loading is cleared with postValue, which is callable from any thread.
 */
package app.callbacks

import com.android.billingclient.api.ProductDetails as ProductItem
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as ProductOffer
import app.purchase.BillingManager
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PremiumPlanCollector(
    private val activity: PremiumFor4kActivity,
    private val plan: Pair<ProductItem, ProductOffer>
) {
    suspend fun collect(orderCreated: Boolean) {
        if (orderCreated) {
            BillingManager.launchPurchaseFlow(activity, plan.first, plan.second)
        } else {
            withContext(Dispatchers.Main) {
                ShowPremium4kFailedToastTask(activity, null).invokeSuspend(Unit)
            }
        }
        activity.viewModel.loading.postValue(false)
    }
}
