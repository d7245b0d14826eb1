package app.premium

import app.core.AppContext
import kotlinx.coroutines.delay

class GrowPromptDelay(
    private val viewModel: PremiumHubViewModel
) {
    suspend fun run() {
        if (!AppContext.remoteConfig().getBoolean("HelpUsGrow")) return
        // The prompt appears two seconds after the check.
        delay(2_000)
        viewModel.loadingFlow.emit(true)
    }
}
