// Stand-in for the AppsFlyer SDK's com.appsflyer.AFPurchaseDetails: a purchase (type, token, product, price, currency).
package com.appsflyer

data class AFPurchaseDetails(
    val purchaseType: AFPurchaseType,
    val purchaseToken: String,
    val productId: String,
    val price: String,
    val currency: String
)
