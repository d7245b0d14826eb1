/*
 * Only kind 0 has behavior: the action runs first and the value is forwarded after it. If the
 * action throws, the value is not forwarded. For any other kind, emit does nothing.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector

class ScopedCollector(
    val kind: Int,
    val target: Any,
    val action: Any,
) : FlowCollector<Any?> {

    constructor(target: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(0, target, action)

    override suspend fun emit(value: Any?) {

        when(kind){
            0 -> {
                // Runs the action for each value, then forwards the value downstream.
                action as suspend (Any?) -> Unit


                action(value)
                (target as FlowCollector<Any?>).emit(value)
            }
        }


    }
}
