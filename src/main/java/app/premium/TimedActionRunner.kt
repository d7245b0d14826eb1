/*
 * Logs in through AccountApi.loginWithGoogle with the user id and numeric password. The pending
 * flag stays raised during the call, and the result code then picks a callback.
 */
package app.premium

import app.auth.AccountApi
import app.common.AppHelper

internal class TimedActionRunner(
    private val viewModel: AuthViewModel,
    private val userId: String,
    private val password: Int,
    private val defaultErrorMsg: () -> Unit,
    private val emailNotRegistered: (Any?) -> Unit,
    private val emailRegistered: (Any?) -> Unit,
    private val pendingCallback: () -> Unit
) {

    suspend fun run() {
        viewModel.mutablePending.value = true
        val result = AccountApi.loginWithGoogle(userId, password)
        viewModel.mutablePending.value = false

        // Result codes returned by AccountApi
        when (result.first) {
            // Exceptions from emitting the login state or from pendingCallback are caught and
            // dropped here.
            14873 -> runCatching {
                AppHelper.loginStateFlow.emit(true)
                pendingCallback()
            }
            38898 -> emailNotRegistered(result.second)
            41529 -> defaultErrorMsg()
            else -> emailRegistered(result.second)
        }
    }
}
