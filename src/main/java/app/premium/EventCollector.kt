/*
 * Feeds each installedAppsFlow value to a new ResultCollector, suspending until the flow ends or
 * is cancelled.
 */
package app.premium

import flow.ResultCollector

internal class EventCollector(
    private val viewModel: ConfigViewModel,
) {

    suspend fun collect() {
        viewModel.storage.installedAppsFlow.collect { ResultCollector(viewModel, 1).emit(it) }
    }
}
