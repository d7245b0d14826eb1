/*
 * Handles a finished purchase. It shows loading and checks the purchase token through
 * BillingManager. On success it records a paid event for the pending product, clears loading and
 * tells MainActivity of a normal purchase.
 */
package app.home

import app.callbacks.ProductBundleFiller
import app.common.AppHelper
import app.premium.PurchaseType
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.android.billingclient.api.Purchase
import com.appsflyer.AFPurchaseDetails
import com.appsflyer.AFPurchaseType
import com.pack.deeply.words.pages.activity.MainActivity

suspend fun PurchaseFlowCoroutine(ownerFragment: PremiumTabFragment, purchase: Purchase?) {
    val fragment = ownerFragment
    fragment.premiumViewModel.loadingFlow.value = true
    if (purchase == null) return
    val cachedText = BillingManager.cachedText
    val token = purchase.purchaseToken
    if (BillingManager.queryPurchases(cachedText, token)) {
        val pair = fragment.pendingPair
        if (pair != null) {
            val type = AFPurchaseType.SUBSCRIPTION
            val productId = pair.first.productId
            // Price and currency come from the offer's first pricing phase, and an empty phase
            // list throws here.
            val formattedPrice = pair.second.pricingPhases.pricingPhaseList[0].formattedPrice
            val currencyCode = pair.second.pricingPhases.pricingPhaseList[0].priceCurrencyCode
            AFPurchaseDetails(type, token, productId, formattedPrice, currencyCode)
            EventTracker().apply {
                register("paid", ProductBundleFiller(pair, 7))
            }.let(EventTracker::sendAll)
        }
        fragment.premiumViewModel.loadingFlow.value = false
        val counterFlow = AppHelper.counterFlow
        // The pair marks a normal purchase as successful. The safe cast skips the call when the
        // host is not MainActivity.
        val resultPair = PurchaseType.NORMAL to true
        (fragment.activity as? MainActivity)?.handlePurchaseResult(resultPair)
    }
}
