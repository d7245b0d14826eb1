package app.instances

/**
 * One entry of the remote SKU config: product id, base plan ("offerId"), period shown as the row
 * title, and offer id ("tag"); selected marks the preselected row.
 */
data class OfferRequest(
    val selected: Boolean,
    val productId: String,
    val offerId: String,
    val title: String,
    val tag: String,
)

/** The SKU config last read by BillingManager.getSubscriptionList. */
var purchasePrices: List<OfferRequest> = emptyList()
