package flow

import k0.b_2
import kotlinx.coroutines.flow.FlowCollector
import m5.D_2
import m5.n_2
import m5.y_2

class ScopedCollector(
    val kind: Int,
    val target: Any,
    val action: Any,
) : FlowCollector<Any?> {

    /**
     * This constructor always selects kind 0, so target must be a FlowCollector and action a
     * suspend function taking the value.
     */
    constructor(target: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(0, target, action)

    override suspend fun emit(value: Any?) {

        when(kind){
            0 -> {
                // Runs the action for each value, then forwards the value downstream.
                action as suspend (Any?) -> Unit


                // If action throws, the value is never emitted downstream.
                action(value)
                (target as FlowCollector<Any?>).emit(value)
            }
            1 -> {
                (target as g1.j).e(action as k1.r_2, value as g1.c_2)
            }
            else -> {

                value as b_2

                action as D_2

                // The value is read through y_2.a as a nullable String and wrapped in n_2 before
                // it is emitted.
                val data = n_2(value.a(y_2.a) as String?)
                (target as FlowCollector<Any?>).emit(data)
            }
        }


    }
}
