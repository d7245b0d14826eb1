/*
 * Wraps an upstream flow and picks its behaviour from mode. Mode 0 passes a cause returned by
 * CopyClickHandler.collectCatching to a catch handler. Mode 1 collects again after each such cause
 * while a retry predicate agrees. Mode 2 wraps the collector in a ScopedCollector built from a
 * suspend block. Any other mode needs the upstream to be a FlowBuilder, or the cast throws.
 */
package flow

import app.retry.RetryPredicate
import app.state.CatchHandler
import app.state.StateHolder

class FlowBuilder : Flow {
    val upstream: Flow
    val block: Any?
    val mode: Int

    constructor(upstream: Flow, action: Any?, mode: Int) {
        this.upstream = upstream
        this.block = action
        this.mode = mode
    }

    /**
     * This constructor always yields mode 2, so the predicate is later used as the ScopedCollector
     * block.
     */
    constructor(element: Flow, predicate: Function2<Any?, Any?, Any?>) {
        this.upstream = element
        this.block = predicate as m6.j
        this.mode = 2
    }

    override suspend fun collect(collector: FlowCollector) {
        when (mode) {
            0 -> {
                val cause = CopyClickHandler.collectCatching(upstream, collector)
                // A null cause means collection finished normally and the handler is not called.
                if (cause != null) {
                    (block as CatchHandler).invoke(collector, cause)
                    return
                }
                return
            }
            1 -> {
                val predicate = block as RetryPredicate
                // The attempt count starts at zero, so the predicate sees 0 on the first failure,
                // 1 on the second, and so on.
                var attempt = 0L
                while (true) {
                    val cause = CopyClickHandler.collectCatching(upstream, collector)
                    if (cause == null) return
                    if (predicate(collector, cause, attempt)) {
                        attempt++
                    } else {
                        // Once the predicate declines, the latest cause is rethrown and the
                        // upstream is not collected again.
                        throw cause
                    }
                }
            }
            2 -> {
                upstream.collect(ScopedCollector(collector, block as suspend (Any?) -> Unit))
                return
            }
            else -> {
                (upstream as FlowBuilder).collect(
                    ScopedCollector(
                        2,
                        collector,
                        block as StateHolder,
                    )
                )
                return
            }
        }
    }
}
