/*
 * Runs one of four account-screen reactions, picked by the action code fixed at construction:
 * logout with re-registration, account deletion, row switching, or closing. Slow work runs on the
 * view model's scope on the IO dispatcher and reports back through posted loading or processing
 * flags.
 */
package app.callbacks

import androidx.lifecycle.viewModelScope
import app.auth.UserClient
import app.common.AppHelper
import app.common.NetUtil
import com.pack.deeply.words.pages.activity.MineActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineActivityCallback(
    private val activity: MineActivity,
    private val action: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when(action) {

            0 -> {
                // Posted before the launch so loading stays true through sign-out and
                // re-registration, and is cleared only after registerUser returns.
                activity.viewModel.loading.postValue(true)
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // Clear the stored session, then re-register and refresh the screen
                    AppHelper.userInfo = ""
                    AppHelper.userToken = ""
                    AppHelper.loginStateFlow.emit(false)
                    NetUtil.isVipExpired(0L)
                    UserClient.registerUser()
                    activity.viewModel.loading.postValue(false)
                    // setLabelState updates views, so it is switched back to the main thread.
                    withContext(Dispatchers.Main) {
                        activity.setLabelState()
                    }
                }
            }

            // Action 1 runs after the account-deletion confirm: unbind the account, then
            // register anew; processing is cleared when the unbind returns.
            1 -> {
                activity.viewModel.processing.postValue(true)
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    MineActivityLabelCoroutine(activity)
                }
            }

            2 -> {
                // Visibility 0 is VISIBLE and 8 is GONE: false shows leftRow and hides rightRow,
                // and true does the reverse.
                val v1 = p1 as Boolean
                var i2 = 0
                activity.binding?.leftRow?.setVisibility(if (!v1) i2 else 8)
                activity.binding?.rightRow?.setVisibility(if (!v1) 8 else i2)
            }

            else -> {
                // Any other action closes the screen only when the argument is false.
                val v1 = p1 as Boolean
                if (!v1) {
                    activity.finish()
                }
            }
        }
    }
}
