/*
 * Publishes a new connection mode to EventType.state and the view model's state flow, then starts
 * follow-up work based on the mode's ordinal. Ordinal 0 launches a ConnectionChangeTask on the IO
 * dispatcher and cancels the view model's pending job. Ordinal 3 launches the same task, may start
 * a TrialWatchTask kept in AppHelper.mainScope, and starts a ConnectedTask as the pending job. Any
 * other ordinal only publishes the mode.
 */
package app.premium

import androidx.lifecycle.viewModelScope
import app.common.AppHelper
import app.connection.ConnectionMode
import app.connection.EventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectionStateHandler(
    private val mode: ConnectionMode,
    private val viewModel: PremiumHubViewModel
) {
    suspend fun run() {
        // The global value is set before the emit, so collectors resumed by the emit already read
        // the new mode there.
        EventType.state.value = mode
        viewModel.stateFlow.emit(mode)
        when (mode.ordinal) {
            0 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ConnectionChangeTask(viewModel).run()
                }
                viewModel.pendingJob?.cancel()
            }
            3 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ConnectionChangeTask(viewModel).run()
                }
                if (AppHelper.syncStatusFlow.value.first == "trial" &&
                    viewModel.isPornhubTrialActive()
                ) {
                    val job = AppHelper.mainScope
                    // A null or finished watcher is replaced, but an active one is kept, so
                    // repeated calls don't start a second one.
                    if (job == null || !job.isActive) {
                        AppHelper.mainScope = viewModel.jobScopeLazy.value.launch(Dispatchers.IO) {
                            TrialWatchTask(viewModel).run()
                        }
                    }
                }
                // The same rule applies to the pending job: only a null or inactive job is
                // replaced.
                if (viewModel.pendingJob == null || !viewModel.pendingJob!!.isActive) {
                    viewModel.pendingJob = viewModel.jobScopeLazy.value.launch {
                        ConnectedTask().run()
                    }
                }
            }
        }
    }
}
