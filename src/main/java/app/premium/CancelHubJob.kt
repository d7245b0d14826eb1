/*
 * Cancels the shared hub IO job if one exists, then publishes this view model's status code to the
 * language flow.
 */
package app.premium

import app.common.AppHelper

suspend fun cancelHubJob(viewModel: PremiumHubViewModel) {
    val ioScope = AppHelper.ioScope
    if (ioScope != null) {
        ioScope.cancel(null)
    }
    AppHelper.languageFlow.value = viewModel.statusCode
}
