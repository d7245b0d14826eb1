/*
 * Checks a purchase token with BillingManager using the cached text. When the token is valid, it
 * sends a paid event and closes the premium screen with a result code. A null purchase does
 * nothing.
 */
package app.callbacks

import app.purchase.BillingManager
import app.purchase.EventTracker
import com.android.billingclient.api.Purchase
import com.pack.deeply.words.pages.activity.PremiumActivity

class PurchaseVerifier(private val purchase: Purchase?,private val activity: PremiumActivity) {

  suspend fun verify() {
    purchase?.let{
      val isValidPurchase = BillingManager.queryPurchases(BillingManager.cachedText,
        purchase.purchaseToken
      )
      val loC = activity.viewModel.loading
      // postValue clears loading from any thread, and it runs whether or not the purchase is
      // valid.
      loC.postValue(false)
      if(isValidPurchase){
        // The paid event is sent only when the activity holds a pending purchase; the screen
        // closes either way.
        activity.pendingPurchase?.let { pp ->
          EventTracker().apply {
            register("paid", PurchaseBundleFiller(pp,activity,1))
          }.also { EventTracker.sendAll(it) }
        }
        // 1004 when opened from the server list, 1003 otherwise
        val resultCode = if(activity.premiumType=="serverlist"){
          1004
        }else{
          1003
        }
        activity.setResult(resultCode)
        activity.finish()
      }

    }

  }

}
