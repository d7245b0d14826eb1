/*
 * Restores purchases with the loading flag set for the length of the suspended call. On failure it
 * sends ua_paid_restore0 and shows a no-purchase toast. On success it sends ua_paid_restore1,
 * shows a success toast, sets result 1005 and finishes the activity.
 */
package app.callbacks

import android.widget.Toast
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumBuyActivity

/** 尝试恢复购买逻辑 */
internal class RestorePurchasesTask2(
private val activity: PremiumBuyActivity
){

   // 发起恢复购买请求
   suspend fun run(){
      // Setting LiveData.value is only allowed on the main thread, so run must be resumed there.
      activity.viewModel.loading.value = true
      val restored = BillingManager.restorePurchases()
      activity.viewModel.loading.value = false

      if (!restored) {
         EventTracker.sendAll(EventTracker().apply {
            register("ua_paid_restore0", null)
         })

         Toast.makeText(
            activity,
            activity.getString(R.string.buy_no_paid),
            Toast.LENGTH_SHORT
         ).show()
      } else {
         EventTracker.sendAll(EventTracker().apply {
            register(
               "ua_paid_restore1",
               null
            )
         })
         Toast.makeText(
            activity,
            activity.getString(R.string.buy_restore_success),
            Toast.LENGTH_SHORT
         ).show()
         // Result 1005 is the same code RestorePurchaseFlow sets after a verified purchase.
         activity.setResult(1005)
         activity.finish()
      }
   }
}
