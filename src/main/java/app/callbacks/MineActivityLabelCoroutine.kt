/*
 * Unbinds the current user, then either restores the login state on failure or clears the stored
 * credentials, emits logged-out, re-registers and finishes setup on success; the UI steps switch
 * to the main dispatcher.
 */
package app.callbacks

import app.auth.UserClient
import app.common.AppHelper
import app.common.NetUtil
import com.pack.deeply.words.pages.activity.MineActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineActivityLabelCoroutine(activity: MineActivity) {
    val unbindSuccess = UserClient.unbindUser()
    if (!unbindSuccess) {
        withContext(Dispatchers.Main) {
            resetLoginState(activity)
        }
    } else {
        AppHelper.userInfo = ""
        AppHelper.userToken = ""
        AppHelper.loginStateFlow.emit(false)
        NetUtil.isVipExpired(0L)
        UserClient.registerUser()
        withContext(Dispatchers.Main) {
            finishUserSetup(activity)
        }
    }
    // Runs on both paths; postValue lets the flag be cleared from any thread.
    activity.viewModel.processing.postValue(false)
}
