/*
 * Forwards each value downstream; if that emit throws, the throwable is stored in the shared
 * reference and then rethrown unchanged.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ExceptionTrackingCollector(
    val downstream: FlowCollector<Any?>,
    val errorRef: Ref.ObjectRef<Throwable>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            errorRef.element = e
            throw e
        }
    }
}
