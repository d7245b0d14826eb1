// Stand-in for the AppsFlyer purchase connector's com.appsflyer.internal.models.ProductPurchase: a validated one-time product.
package com.appsflyer.internal.models

data class ProductPurchase(
    val productId: String,
    val orderId: String?,
    val purchaseToken: String,
    val purchaseTimeMillis: Long
)
