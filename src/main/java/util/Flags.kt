package util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

object Flags {
    /** Completes a waiting continuation with the given value. */
    @Suppress("UNCHECKED_CAST")
    fun <T> complete(continuation: CancellableContinuation<T>, value: Any?) {
        // A cancelled or already resumed continuation is left alone, since resuming it twice
        // throws.
        if (continuation.isActive) continuation.resume(value as T)
    }
}
