package app.purchase

suspend fun BillingManager.queryProducts(productIds: ArrayList<String>) {
    mutex.emit(productIds)
}
