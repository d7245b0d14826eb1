// Stand-in for the AppsFlyer SDK's com.appsflyer.AFPurchaseType: kind of a purchase to validate.
package com.appsflyer

enum class AFPurchaseType {
    SUBSCRIPTION,
    ONE_TIME_PURCHASE
}
