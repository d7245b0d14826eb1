/*
 * Receives AppsFlyer subscription validation results. Each entry, keyed by subscription ID, picks
 * subscriptionPurchase when validation succeeded and failureData otherwise. onFailure prints the
 * stack trace of the throwable when one is given.
 */
package app.purchase

import com.appsflyer.api.PurchaseClient
import com.appsflyer.internal.models.SubscriptionPurchase
import com.appsflyer.internal.models.SubscriptionValidationResult
import com.appsflyer.internal.models.ValidationFailureData

//第三方服务验证orderid回调，会返回产品信息。
class SubscriptionValidationLogger : PurchaseClient.SubscriptionPurchaseValidationResultListener {
    override fun onResponse(products: Map<String, SubscriptionValidationResult>?) {
        // A null products map skips the loop entirely, so nothing is called.
        products?.forEach { (key, value: SubscriptionValidationResult?) ->
            if (value != null && value.success) {
                val tag = LogTags.tag()
                "[PurchaseConnector]: Subscription with ID $key was validated successfully"
                val result: SubscriptionPurchase? = value.subscriptionPurchase

                LogTags.tag()
                result.toString()
            } else {
                val tag = LogTags.tag()
                "[PurchaseConnector]: Subscription with ID $key wasn't validated successfully"
                // value may be null here; then result is null and toString() returns "null"
                // instead of throwing.
                val result: ValidationFailureData? = value?.failureData
                LogTags.tag()
                result.toString()
            }
        }
    }

    override fun onFailure(errorMsg: String, throwable: Throwable?) {
        LogTags.tag()
        "[PurchaseConnector]: Validation fail: $errorMsg"
        throwable?.printStackTrace()
    }
}
