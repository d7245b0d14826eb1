package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Sign-in by Google token or e-mail code. The outcomes of a sign-in: success, an account to
 * replace, the device limit (with the user data listing the devices), or an error message.
 */
class AuthViewModel : ViewModel() {
    val mutablePending = MutableLiveData(false)
    val statusLiveData = mutablePending
    val state = mutablePending

    fun callSkipStatusApi(
        tk: String, rechargeId: Int, success: () -> Unit, replace: () -> Unit,
        removeDevice: (Any?) -> Unit, error: (Any?) -> Unit
    ) {
        viewModelScope.launch { TimedActionRunner(this@AuthViewModel, tk, rechargeId, replace, removeDevice, error, success).run() }
    }

    fun sendCode(
        type: Int, email: String, code: String, success: () -> Unit, replace: () -> Unit,
        removeDevice: (Any?) -> Unit, error: (Any?) -> Unit
    ) {
        viewModelScope.launch { ActionRunner(this@AuthViewModel, email, type, code, replace, removeDevice, error, success).run() }
    }

    /** Asks the backend to mail a code to [email]; [invoke] gets the reply code and message. */
    fun register(email: String, invoke: (Pair<Int, Any?>) -> Any?) = setEmailCode(email) { invoke(it) }

    fun setEmailCode(email: String, cb: (Pair<Int, Any?>) -> Unit) {
        viewModelScope.launch { ResultRequester(this@AuthViewModel, email, cb).request() }
    }
}
