/*
 * When enabled is true, starts the billing purchase flow for the given product and offer.
 * Otherwise it runs PremiumBuyFailedToastCoroutine on the main dispatcher. The loading flag is
 * cleared after either branch.
 */
package app.callbacks

import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 根据状态发起购买或执行恢复流程 */
internal class ObservePremiumState(
   private val activity: PremiumBuyActivity,
   private val product: Pair<ProductDetails, OfferDetails>,
) {

   // 状态为true则发起购买，否则在主线程执行恢复流程
   suspend fun run(enabled: Boolean) {
      val dispatcher = Dispatchers.Main
      if (enabled) {
         BillingManager.launchPurchaseFlow(
            activity,
            product.first,
            product.second
         )
      } else {
         withContext(dispatcher) { PremiumBuyFailedToastCoroutine(activity, null).invokeSuspend(Unit) }
      }
      // postValue can be called from any thread, so loading is cleared whatever dispatcher run was
      // called on.
      activity.viewModel.loading.postValue(false)
   }
}
