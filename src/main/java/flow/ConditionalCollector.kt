/*
 * Skips values while the predicate returns true; from the first value it rejects, the shared flag
 * is set and every later value goes straight downstream.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ConditionalCollector(
    val flag: Ref.BooleanRef,
    val downstream: FlowCollector<Any?>,
    val predicate: suspend (Any?) -> Boolean,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (flag.element) {
            downstream.emit(value)
            return
        }
        if (predicate(value)) return
        flag.element = true
        downstream.emit(value)
    }
}
