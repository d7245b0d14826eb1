/*
 * Unbinds the current user through UserClient. On failure it shows a toast on the main thread and
 * clears loading. On success it clears the stored user info and token, emits logged-out, registers
 * a new user, and shows a finishing message.
 */
package app.callbacks

import app.auth.UserClient
import app.common.AppHelper
import com.pack.deeply.words.pages.activity.SettingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsSyncCoroutine(private val activity: SettingActivity) {

    suspend fun run() {
        val success = UserClient.unbindUser()
        if (!success) {
            withContext(Dispatchers.Main) { SettingToastCoroutine(activity, null).invokeSuspend(Unit) }
            // postValue is used because this may run off the main thread.
            activity.viewModel.loading.postValue(false)
            return
        }
        // The credentials are cleared before false is emitted, so collectors that react to logout
        // see them already empty.
        AppHelper.userInfo = ""
        AppHelper.userToken = ""
        AppHelper.loginStateFlow.emit(false)
        UserClient.registerUser()
        withContext(Dispatchers.Main) { SettingToastFinisher(activity, null).invokeSuspend(Unit) }
        activity.viewModel.loading.postValue(false)
    }
}
