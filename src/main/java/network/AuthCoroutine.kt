package network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** The scope and the running job of the start-up sign-in work SoApplication launches once. */
object AuthCoroutine {
    var authJob: Job? = null
    /**
     * SupervisorJob: a failed child does not cancel the scope or its other jobs.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
