/*
 * Checks a purchase token through BillingManager.queryPurchases with cachedText, then clears
 * loading. On success it sends a paid event for the selected option, sets result 1005 and finishes
 * the activity.
 */
package app.callbacks

import app.purchase.BillingManager
import app.purchase.EventTracker
import com.android.billingclient.api.Purchase
import com.pack.deeply.words.pages.activity.PremiumBuyActivity

/** 校验购买凭证，成功后上报并结束页面 */
internal class RestorePurchaseFlow(
   private val purchase: Purchase?,
   private val activity: PremiumBuyActivity,
) {

   // Purchase为空直接结束
   suspend fun run() {
      // A null purchase returns before loading is cleared.
      if (purchase == null) return

      val isRestored = BillingManager.queryPurchases(
         BillingManager.cachedText,
         purchase.purchaseToken
      )
      // postValue lets loading be cleared from whatever thread the query resumed on.
      activity.viewModel.loading.postValue(false)

      // On a failed check nothing more happens, and the page stays open.
      if (isRestored) {
         activity.selectedOption?.let {
            EventTracker().apply {
               register("paid", PurchaseEventParams(it, 3))
            }.also { EventTracker.sendAll(it) }
         }
         activity.setResult(1005)
         activity.finish()
      }
   }
}
