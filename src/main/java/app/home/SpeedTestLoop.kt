/*
 * Calls owner.reportConnectIps every 120 seconds while the given scope stays active. The call is
 * skipped while AppHelper is not initialized, and any exception it throws is swallowed.
 */
package app.home

import app.common.AppHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class SpeedTestLoop(val owner: HomeFragment) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // 即便测速失败，也要继续尝试，不能整个循环退出
            if (AppHelper.initialized) {
                try {
                    owner.reportConnectIps()
                } catch (e: Exception) {
                    // 本轮失败，等待下一轮
                }
            }
            delay(120 * 1000L)
        }
    }
}
