package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReconnectRequester(
    private val fragment: HomeFragment
) {

    /**
     * Reconnects after a one-second pause; startConnect(false) runs back on the caller's context.
     */
    suspend fun run() {
        // Wait a bit off the main thread before reconnecting
        withContext(Dispatchers.IO) { SecondDelay().run() }
        fragment.startConnect(false)
    }
}
