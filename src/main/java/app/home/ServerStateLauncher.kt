package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine
import flow.ResultCollector

/**
 * While the holder is at least in the [Lifecycle.State.STARTED] state, combines the
 * view model's LiveData values and hands each combined result to the holder's collector.
 */
internal suspend fun RulesFragment.ServerStateLauncher() {
    // Collection is cancelled below STARTED and restarted from scratch on return, so the holder
    // gets a fresh combined value each time.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Emits only after all eight flows have produced a value, then again whenever any one of
        // them changes.
        combine(
            viewModel.pendingSubscription.asFlow(),
            viewModel.rules.asFlow(),
            viewModel.addedAppsSkip.asFlow(),
            viewModel.addedAppsUse.asFlow(),
            viewModel.sitesSkip.asFlow(),
            viewModel.sitesUse.asFlow(),
            viewModel.websitesSkip.asFlow(),
            viewModel.websitesUse.asFlow()
        ) { values -> values }.collect { values ->
            // The order of the flows above is the order of CombinedData's fields.
            @Suppress("UNCHECKED_CAST")
            ResultCollector(this@ServerStateLauncher, 4).emit(
                CombinedData(values[0] as? List<*> ?: emptyList<Any?>(), values[1] as? List<*> ?: emptyList<Any?>(),
                    values[2] as Set<String>, values[3] as Set<String>, values[4] as Set<String>,
                    values[5] as Set<String>, values[6] as Set<String>, values[7] as Set<String>)
            )
        }
    }
}
