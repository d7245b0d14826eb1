package app.common

import E6.I_2
import app.base.BaseFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Fragment variant, tagged 1 for CollectAction. It collects only while STARTED and restarts after
 * each stop.
 */
suspend fun <T> BaseFragment.LifecycleFlowCollectCoroutine(
    flow: I_2,
    block: (T) -> Unit
) = repeatOnLifecycle(Lifecycle.State.STARTED) {
    flow.collect(CollectAction(1, block))
}
