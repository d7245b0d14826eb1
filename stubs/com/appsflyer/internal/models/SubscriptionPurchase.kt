// Stand-in for the AppsFlyer purchase connector's com.appsflyer.internal.models.SubscriptionPurchase: a validated subscription.
package com.appsflyer.internal.models

data class SubscriptionPurchase(
    val productId: String,
    val orderId: String?,
    val purchaseToken: String,
    val startTime: Long,
    val acknowledged: Boolean
)
