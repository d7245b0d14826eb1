// Stand-in for the AppsFlyer purchase connector's com.appsflyer.internal.models.SubscriptionValidationResult.
package com.appsflyer.internal.models

data class SubscriptionValidationResult(
    val success: Boolean,
    val subscriptionPurchase: SubscriptionPurchase?,
    val failureData: ValidationFailureData?
)
