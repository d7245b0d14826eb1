/*
 * Calls sendEmailCode with password 0 and an empty code, raising the pending flag meanwhile, and
 * passes the raw result pair to onResult.
 */
package app.premium

import app.auth.AccountApi

internal class ResultRequester(
    private val viewModel: AuthViewModel,
    private val userId: String,
    private val onResult: (Pair<Int, Any?>) -> Unit,
) {

    suspend fun request() {
        viewModel.mutablePending.value = true
        val result = AccountApi.sendEmailCode(userId, 0, "")
        viewModel.mutablePending.value = false
        onResult(result)
    }
}
