/*
 * Clears the stored token and user info, emits false on loginStateFlow, then re-registers through
 * UserClient.
 */
package app.auth

import app.common.AppHelper
import app.common.NetUtil

class StartupSequence {
    suspend fun run() {
        AppHelper.userToken = ""
        AppHelper.userInfo = ""
        AppHelper.loginStateFlow.emit(false)
        NetUtil.isVipExpired(0L)
        UserClient.registerUser()
    }
}
