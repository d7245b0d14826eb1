/*
 * Reads the protocol switch in a child coroutine and waits for it, then shows or hides the
 * protocol entry on the main thread.
 */
package app.home

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun HomeFragment2.loadProtocolSwitch(scope: CoroutineScope) {
    var protocolSwitch: Boolean? = null

    val worker = scope.launch {
        protocolSwitch = pollProtocolSwitch()
    }
    // Joining first ensures protocolSwitch holds the polled value before it is read.
    worker.join()

    // Views are only touched on the main thread.
    withContext(Dispatchers.Main) {
        updateProtocolVisibility(protocolSwitch)
    }
}

private fun HomeFragment2.updateProtocolVisibility(visible: Boolean?) {
    // A null result leaves the entry as it is, and so does a missing binding.
    if (visible == null) return
    val binding = binding ?: return
    binding.protocolEntry?.visibility = if (visible) View.VISIBLE else View.GONE
}
