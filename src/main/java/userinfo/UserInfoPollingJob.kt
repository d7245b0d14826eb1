/*
 * Repeats the same refresh steps as userInfoDebounceJob in a loop until the given scope is
 * cancelled, working only while the manager reports inForeground. Unlike userInfoDebounceJob, it
 * never updates lastRequestTime.
 */
package userinfo

import app.auth.UserClient
import app.common.AppHelper
import ui.motion.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.purchase.RemoteUtils

internal suspend fun userInfoPollingJob(manager: UserInfoManager, scope: CoroutineScope) {
    val userInfoManager = manager
    while (scope.isActive) {
        try {
            // In the background a round only waits, so a return to the foreground is picked up
            // within at most 180 s.
            if (userInfoManager.inForeground) {
                if (AppHelper.userToken.isEmpty()) {
                    UserClient.registerUser()
                }
                UserClient.fetchUserInfo()
                RemoteUtils.cachedLocale
                if (AppContext.config().isEnabled("device_switch")) {
                    UserClient.syncPressureData()
                }
            }
        } catch (e: Exception) {
            val errorMsg = "UserInfo update polling failed: ${e.message}"
        } finally {
            // Every round waits three minutes, whatever its outcome
            delay(180000L)
        }
    }
}
