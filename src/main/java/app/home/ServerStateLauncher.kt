package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine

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
            viewModel.settings.asFlow(),
            viewModel.rulesView.asFlow(),
            viewModel.serverTagsView.asFlow(),
            viewModel.ruleTagsView.asFlow(),
            viewModel.outboundTagsView.asFlow(),
            viewModel.dnsRuleTagsView.asFlow(),
            viewModel.routeTagsView.asFlow(),
            viewModel.inboundTagsView.asFlow()
        ) { values -> values }.collect(ServerStateCollector(this@ServerStateLauncher, 4))
    }
}
