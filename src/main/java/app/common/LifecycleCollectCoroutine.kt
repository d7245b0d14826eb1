/*
 * Collects flow only while the activity is STARTED, cancelling on stop and restarting on return;
 * values go through CollectAction(0, block).
 */
package app.common

import kotlinx.coroutines.flow.Flow
import ui.activity.BaseActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun <T> BaseActivity<*>.LifecycleCollectCoroutine(
    flow: Flow<T>,
    block: (T) -> Unit
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(CollectAction(0, block))
    }
}
