/*
 * Runs one user-info refresh. It registers first if the stored token is empty, fetches user info,
 * reads RemoteUtils.cachedLocale, and syncs pressure data when device_switch is enabled.
 */
package userinfo

import app.auth.UserClient
import app.common.AppHelper
import ui.motion.AppContext
import app.purchase.RemoteUtils

internal suspend fun userInfoDebounceJob(manager: UserInfoManager) {
    val userInfoManager = manager
    try {
        if (AppHelper.userToken.isEmpty()) {
            UserClient.registerUser()
        }

        UserClient.fetchUserInfo()
        RemoteUtils.cachedLocale
        if (AppContext.config().isEnabled("device_switch")) {
            UserClient.syncPressureData()
        }

        // Stamped only after every step succeeds, so a failed refresh leaves the debounce window
        // open for the next return.
        userInfoManager.lastRequestTime = System.currentTimeMillis()
    } catch (e: Exception) {
        val errorMsg = "UserInfo update failed: ${e.message}"
    }
}
