/*
 * Receives AppsFlyer in-app purchase validation results. Each entry, keyed by purchase token, is
 * split into a validated or a failed case, which picks productPurchase or failureData. onFailure
 * prints the stack trace of any throwable it is given.
 */
package app.purchase

import com.appsflyer.api.PurchaseClient
import com.appsflyer.internal.models.InAppPurchaseValidationResult
import com.appsflyer.internal.models.ValidationFailureData

//第三方服务验证orderid回调，会返回产品信息。
class InAppValidationLogger : PurchaseClient.InAppPurchaseValidationResultListener {
    override fun onResponse(products: Map<String, InAppPurchaseValidationResult>?) {
        // 因为 products 可能是 null，我们使用安全调用操作符 ?.
        products?.forEach { (key, value: InAppPurchaseValidationResult?) ->
            if (value != null && value.success) {
                val tag = LogTags.tag()
                "[PurchaseConnector]:  Product with Purchase Token" +
                        "$key was validated successfully"
                val result = value.productPurchase
                LogTags.tag()
                result.toString()
            } else {
                // A null value also lands here, so failureData is null and result.toString()
                // returns the string "null" instead of throwing.
                val tag = LogTags.tag()
                "[PurchaseConnector]:  Product with Purchase Token" +
                        " $key wasn't validated successfully"
                val result: ValidationFailureData? = value?.failureData
                LogTags.tag()
                result.toString()
            }
        }

    }

    override fun onFailure(errorMsg: String, throwable: Throwable?) {
        LogTags.tag()
        "[PurchaseConnector]: Validation fail: $errorMsg"
        // printStackTrace runs only when a throwable was passed.
        throwable?.printStackTrace()
    }

}
