package app.premium

import app.auth.UserClient

suspend fun billingRefreshJob(
    holder: BillingViewModel,
    syncPressure: Boolean
) {
    UserClient.fetchUserInfo()
    if (syncPressure) {
        UserClient.syncPressureData()
    }
    // Reset only after both calls return; if one throws, isRefreshing is not set to false.
    holder.isRefreshing.k(false)
}
