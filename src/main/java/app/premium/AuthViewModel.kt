package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Sign-in by Google token or e-mail code. The outcomes of a sign-in: success (14873), an account
 * to replace (38898), an error (41529), or else the device limit, with the user data listing the
 * devices.
 */
class AuthViewModel : ViewModel() {
    companion object {
        const val FAILED = "Authentication failed."
    }

    /**
     * One LiveData under three names: a write through any of them is seen by all.
     */
    val mutablePending = MutableLiveData(false)
    val statusLiveData = mutablePending
    val state = mutablePending

    fun callSkipStatusApi(
        tk: String, rechargeId: Int, success: () -> Unit, replace: () -> Unit,
        removeDevice: (Any?) -> Unit, error: (Any?) -> Unit
    ) {
        // The error callback always gets FAILED, never a server message; replace is called with no
        // arguments.
        viewModelScope.launch { TimedActionRunner(this@AuthViewModel, tk, rechargeId, { error(FAILED) }, { replace() }, removeDevice, success).run() }
    }

    fun sendCode(
        type: Int, email: String, code: String, success: () -> Unit, replace: () -> Unit,
        removeDevice: (Any?) -> Unit, error: (Any?) -> Unit
    ) {
        // Same mapping as callSkipStatusApi, with the e-mail code in place of the token.
        viewModelScope.launch { ActionRunner(this@AuthViewModel, email, type, code, { error(FAILED) }, { replace() }, removeDevice, success).run() }
    }

    /** Asks the backend to mail a code to [email]; [invoke] gets the reply code and message. */
    fun register(email: String, invoke: (Pair<Int, Any?>) -> Any?) = setEmailCode(email) { invoke(it) }

    fun setEmailCode(email: String, cb: (Pair<Int, Any?>) -> Unit) {
        viewModelScope.launch { ResultRequester(this@AuthViewModel, email, cb).request() }
    }
}
