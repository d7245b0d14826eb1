package analytics

import com.appsflyer.api.PurchaseClient

/** Holds the AppsFlyer purchase connector SoApplication builds. */
object AppsFlyerHelper {
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var _afPurchaseClient: PurchaseClient
}
