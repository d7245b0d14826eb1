/*
 * Sends the user id, numeric password and code through AccountApi.sendEmailCode, keeps the view
 * model's pending flag raised while the call runs, then hands the result to one of the supplied
 * callbacks, chosen by the result's first value.
 */
package app.premium

import app.auth.AccountApi
import app.common.AppHelper

internal class ActionRunner(
    private val viewModel: AuthViewModel,
    private val userId: String,
    private val password: Int,
    private val sendEmailCode: String,
    private val defaultErrorMsg: () -> Unit,
    private val emailNotRegistered: (Any?) -> Unit,
    private val emailRegistered: (Any?) -> Unit,
    private val pendingCallback: () -> Unit
) {

    suspend fun run() {
        viewModel.mutablePending.value = true
        val result = AccountApi.sendEmailCode(userId, password, sendEmailCode)
        viewModel.mutablePending.value = false

        // Result codes returned by AccountApi
        when (result.first) {
            // runCatching swallows any exception from emitting the login state or from
            // pendingCallback, so run() returns normally either way.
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
