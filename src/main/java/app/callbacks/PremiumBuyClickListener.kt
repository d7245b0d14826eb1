/*
 * Handles clicks on the purchase screen by actionCode. 0 tracks a restore event and starts
 * RestorePurchasesTask2. 1 requests details for the selected product and hands the result to
 * ObservePremiumState. Any other code closes the activity.
 */
package app.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import app.purchase.EventTracker
import kotlinx.coroutines.launch

class PremiumBuyClickListener(private val activity: PremiumBuyActivity,private val actionCode:Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        when(actionCode){

            0->{
                activity
                    .apply{
                        EventTracker.track("ua_paid_restore", AnalyticsBundleFiller(4))
                    }.also { activity ->

                        activity.lifecycleScope.launch {
                            // It is launched in lifecycleScope, so the restore is cancelled if the
                            // activity is destroyed.
                            RestorePurchasesTask2(activity)
                                .apply {
                                    run()
                                }
                        }
                    }

            }
            1->{
                // When no option is selected, nothing happens: loading is not set and no event is
                // tracked.
                activity.selectedOption?.let { selected ->
                    activity.viewModel.loading.value = true
                    activity.viewModel.getProductDetail(selected.first.productId) { ObservePremiumState(activity, selected).run(it) }
                    // This is tracked outside the callback, so pay_click is recorded whatever
                    // getProductDetail returns.
                    EventTracker.track("pay_click", PurchaseEventParams(selected, 2))
                }
            }
            else->{activity.finish()}

        }


    }
}
