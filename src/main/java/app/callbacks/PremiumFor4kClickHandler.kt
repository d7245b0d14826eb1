/*
 * Click listener for the 4k premium page. Kind 0 sends a restore event and starts
 * RestorePurchaseJob in the activity's lifecycle scope. Kind 1 sets loading, requests billing for
 * the selected product with results passed to PremiumPlanCollector, and sends a pay_click event.
 * Any other kind finishes the activity.
 */
package app.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import kotlinx.coroutines.launch

/** 处理Premium页点击事件的点击监听器 */
internal class PremiumFor4kClickHandler(
   private val activity: PremiumFor4kActivity,
   private val kind: Int
) : View.OnClickListener {

   // 按钮点击类型：0恢复购买，1支付，其他返回
   companion object {
      private const val KIND_RESTORE = 0
      private const val KIND_PAY = 1
   }

   // 根据按钮类型分发点击逻辑
   override fun onClick(v: View) {
      when (kind) {
         KIND_RESTORE -> {
            EventTracker.sendAll(EventTracker().apply {
               register(
                  "ua_paid_restore",
                  AnalyticsBundleFiller(5)
               )
            })
            // lifecycleScope cancels the restore job if the activity is destroyed first.
            activity.lifecycleScope.launch {
               RestorePurchaseJob(activity).restore()
            }
         }

         // With no selected option, a pay click does nothing, and loading is not set.
         KIND_PAY -> activity.selectedOption?.let { offer ->
            activity.viewModel.loading.value = true
            activity.viewModel.requestBilling(
               productId = offer.first.productId,
               invoke = { PremiumPlanCollector(
                  activity = activity,
                  plan = offer
               ).collect(it) }
            )
            // pay_click is sent right after the request is issued, before the billing callback has
            // run.
            EventTracker.sendAll(EventTracker().apply {
               register(
                  "pay_click",
                  PurchaseEventParams(offer, 4)
               )
            })
         }

         else -> activity.finish()
      }
   }
}
