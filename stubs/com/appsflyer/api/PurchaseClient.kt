// Stand-in for the AppsFlyer purchase connector's com.appsflyer.api.PurchaseClient. Observing transactions connects to
// the (stand-in) Play Billing client and reports the account's purchases it has not reported yet to the validation
// listeners; with no AppsFlyer validation server here, a purchase is taken as valid when Play holds it as purchased.
package com.appsflyer.api

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.appsflyer.internal.models.InAppPurchaseValidationResult
import com.appsflyer.internal.models.ProductPurchase
import com.appsflyer.internal.models.SubscriptionPurchase
import com.appsflyer.internal.models.SubscriptionValidationResult
import com.appsflyer.internal.models.ValidationFailureData

interface PurchaseClient {
    fun startObservingTransactions()

    interface SubscriptionPurchaseValidationResultListener {
        fun onResponse(result: Map<String, SubscriptionValidationResult>?)

        fun onFailure(result: String, error: Throwable?)
    }

    interface InAppPurchaseValidationResultListener {
        fun onResponse(result: Map<String, InAppPurchaseValidationResult>?)

        fun onFailure(result: String, error: Throwable?)
    }

    class Builder(private val context: Context, private val store: Store) {
        private var logSubscriptions = false
        private var autoLogInApps = false
        private var sandbox = false
        private var subscriptionListener: SubscriptionPurchaseValidationResultListener? = null
        private var inAppListener: InAppPurchaseValidationResultListener? = null

        fun logSubscriptions(enabled: Boolean) = apply { logSubscriptions = enabled }

        fun autoLogInApps(enabled: Boolean) = apply { autoLogInApps = enabled }

        /**
         * The flag is only stored; build never passes it to Connector, so sandbox and live runs
         * behave alike here. The AppsFlyer connector uses it to choose the sandbox validation
         * environment.
         */
        fun setSandbox(enabled: Boolean) = apply { sandbox = enabled }

        fun setSubscriptionValidationResultListener(listener: SubscriptionPurchaseValidationResultListener) =
            apply { subscriptionListener = listener }

        fun setInAppValidationResultListener(listener: InAppPurchaseValidationResultListener) =
            apply { inAppListener = listener }

        fun build(): PurchaseClient = Connector(context, logSubscriptions, autoLogInApps, subscriptionListener, inAppListener)
    }

    private class Connector(
        private val context: Context,
        private val logSubscriptions: Boolean,
        private val autoLogInApps: Boolean,
        private val subscriptionListener: SubscriptionPurchaseValidationResultListener?,
        private val inAppListener: InAppPurchaseValidationResultListener?
    ) : PurchaseClient {
        private var client: BillingClient? = null
        private val reported = HashSet<String>()

        override fun startObservingTransactions() {
            if (client != null) return
            val billing = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener { result, purchases -> if (result.responseCode == BillingClient.BillingResponseCode.OK) report(purchases.orEmpty(), true) }
                .build()
            client = billing
            billing.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        subscriptionListener?.onFailure("Billing setup failed: ${billingResult.debugMessage}", null)
                        return
                    }
                    if (logSubscriptions) query(billing, BillingClient.ProductType.SUBS)
                    if (autoLogInApps) query(billing, BillingClient.ProductType.INAPP)
                }

                override fun onBillingServiceDisconnected() {}
            })
        }

        private fun query(billing: BillingClient, type: String) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billing.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    report(purchases, type == BillingClient.ProductType.SUBS)
                } else {
                    subscriptionListener?.onFailure("Query purchases failed: ${result.debugMessage}", null)
                }
            }
        }

        private fun report(purchases: List<Purchase>, subscriptions: Boolean) {
            val fresh = purchases.filter { reported.add(it.purchaseToken) }
            if (fresh.isEmpty()) return
            if (subscriptions) {
                subscriptionListener?.onResponse(fresh.associate { p ->
                    p.purchaseToken to if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        SubscriptionValidationResult(true,
                            SubscriptionPurchase(p.products.first(), p.orderId, p.purchaseToken, p.purchaseTime, p.isAcknowledged), null)
                    } else {
                        SubscriptionValidationResult(false, null, ValidationFailureData(400, "Purchase is not in PURCHASED state"))
                    }
                })
            } else {
                inAppListener?.onResponse(fresh.associate { p ->
                    p.purchaseToken to if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        InAppPurchaseValidationResult(true, ProductPurchase(p.products.first(), p.orderId, p.purchaseToken, p.purchaseTime), null)
                    } else {
                        InAppPurchaseValidationResult(false, null, ValidationFailureData(400, "Purchase is not in PURCHASED state"))
                    }
                })
            }
        }
    }
}
