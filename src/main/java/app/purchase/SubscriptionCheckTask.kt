/*
 * Suspends until the billing manager reports ready, using awaitReady.
 */
package app.purchase

suspend fun BillingManager.checkSubscriptions() {
    awaitReady()
}
