package app.callbacks

import app.purchase.BillingManager
import com.pack.deeply.words.pages.activity.PremiumActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumPurchaseObserver(private val activity: PremiumActivity, private val productDetails:Pair<F1.n_2, F1.m_2>)  {
    suspend fun observe(isValidPurchase:Boolean){
            // A valid check launches the billing flow with both product details, and an invalid
            // one shows the failure toast on main.
            if (isValidPurchase) {
                BillingManager.instance.launchPurchaseFlow(
                    activity, productDetails.first, productDetails.second
                )

            } else {
                withContext(Dispatchers.Main){
                PremiumFailedToastCoroutine(activity).run()
            }
            }
            // Cleared on both branches.
            activity.viewModel.loading.value = false

    }
}
