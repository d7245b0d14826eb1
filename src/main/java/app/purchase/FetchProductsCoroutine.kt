/*
 * Emits the requested product IDs into the manager's lock flow.
 */
package app.purchase

suspend fun BillingManager.queryProducts(productIds: ArrayList<*>) {
    lock.emit(productIds)
}
