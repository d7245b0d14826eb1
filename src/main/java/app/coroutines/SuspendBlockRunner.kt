package app.coroutines

import kotlinx.coroutines.CoroutineScope

/**
 * Binds a receiver-style suspend block to one fixed receiver, so it can run later.
 */
class SuspendBlockRunner<R, T>(
    private val block: suspend R.() -> T,
    private val receiver: R
) {

    // The scope it is launched in is ignored; the block always runs on the stored receiver.
    suspend operator fun invoke(scope: CoroutineScope): T = receiver.block()

}
