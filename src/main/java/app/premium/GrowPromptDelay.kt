/*
 * When the HelpUsGrow config flag is on, waits two seconds and then emits true on the view model's
 * loading flow.
 */
package app.premium

import ui.motion.AppContext
import kotlinx.coroutines.delay

class GrowPromptDelay(
    private val viewModel: PremiumHubViewModel
) {
    suspend fun run() {
        if (!AppContext.config().isEnabled("HelpUsGrow")) return
        delay(2_000)
        viewModel.loadingFlow.emit(true)
    }
}
