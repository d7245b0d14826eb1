package app.callbacks

import app.common.AppHelper

/** After a tab switch: bumps the counter MainActivity watches to lay its tab bar out again. */
class TabSwitchJob {
    suspend fun run() {
        // Always emits a new value, because an equal value would not be seen as a change.
        AppHelper.counterFlow.emit(AppHelper.counterFlow.value + 1)
    }
}
