package listener

import com.android.billingclient.api.Purchase

/** Result of a purchase flow: success, the billing response code, and the purchase picked. */
typealias PurchaseListener = (Boolean, Int, Purchase?) -> Unit
