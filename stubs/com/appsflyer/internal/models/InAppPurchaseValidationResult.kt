// Stand-in for the AppsFlyer purchase connector's com.appsflyer.internal.models.InAppPurchaseValidationResult.
package com.appsflyer.internal.models

data class InAppPurchaseValidationResult(
    val success: Boolean,
    val productPurchase: ProductPurchase?,
    val failureData: ValidationFailureData?
)
