package app.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import app.purchase.EventTracker
import kotlinx.coroutines.launch

/**
 * Code 0 restores purchases, 1 buys the selected option, and any other code closes the screen.
 */
class PremiumBuyClickListener(private val activity: PremiumBuyActivity,private val actionCode:Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        when(actionCode){

            // The restore event is sent before the restore coroutine starts on the lifecycle
            // scope.
            0->{
                activity
                    .apply{
                        EventTracker(
                            events = mapOf(
                                "ua_paid_restore" to ParamLambda(4)
                            )
                        ).also { it.sendAll() }
                    }.also { activity ->

                        activity.lifecycleScope.launch {
                            RestorePurchasesTask2(activity)
                                .apply {
                                    run()
                                }
                        }
                    }

            }
            1->{
                // With nothing selected a click does nothing, and otherwise loading is set before
                // the product details are fetched.
                activity.selectedOption?.let { selected ->
                    activity.viewModel.loading.value = true
                    activity.viewModel.getProductDetail(productId = selected.first.c,ObservePremiumState(activity,selected))
                    EventTracker(
                        events = mapOf(
                            "pay_click" to ParamLambda2(payload = selected, 2)
                        )
                    ).also { it.sendAll() }
                }
            }
            else->{activity.finish()}

        }


    }
}
