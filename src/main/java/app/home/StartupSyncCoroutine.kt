/*
 * Requests the subscription list, then collects BillingManager.lock with a ResultCollector for the
 * fragment.
 */
package app.home

import app.purchase.BillingManager

suspend fun StartupSyncCoroutine(fragment: PremiumTabFragment) {
    BillingManager.getSubscriptionList()
    BillingManager.lock.collect(flow.ResultCollector(fragment, 5))
}
