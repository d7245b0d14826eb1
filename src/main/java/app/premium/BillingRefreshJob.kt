package app.premium

import app.auth.UserClient

suspend fun billingRefreshJob(
    holder: LoadingViewModel,
    syncPressure: Boolean
) {
    UserClient.fetchUserInfo()
    if (syncPressure) {
        UserClient.syncPressureData()
    }
    // Reset only after both calls return; if one throws, loading is not set to false.
    holder.loading.postValue(false)
}
