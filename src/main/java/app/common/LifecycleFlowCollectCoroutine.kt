/*
 * Collects flow only while the fragment is STARTED, cancelling on stop and restarting on return;
 * values go through CollectAction(1, block).
 */
package app.common

import kotlinx.coroutines.flow.Flow
import ui.activity.BaseFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun <T> BaseFragment<*>.LifecycleFlowCollectCoroutine(
    flow: Flow<T>,
    block: (T) -> Unit
) = repeatOnLifecycle(Lifecycle.State.STARTED) {
    flow.collect(CollectAction(1, block))
}
