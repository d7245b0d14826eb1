package app.auth

import app.common.AppHelper
import app.common.NetUtil

class StartupSequence {
    suspend fun run() {
        // Token and user id are cleared before login state is emitted, so observers see a
        // logged-out state with empty credentials.
        AppHelper.saveToken("")
        AppHelper.saveUserId("")
        AppHelper.loginState.emit(false)
        NetUtil.waitMillis(0L)
        AppLogger.refresh()
    }
}
