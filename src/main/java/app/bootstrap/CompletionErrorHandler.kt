/*
 * Acts as a coroutine exception handler whose mode decides what an uncaught failure does. Modes 0,
 * 2 to 5 and 8 send it to ErrorReporter.report, and modes 1, 6, 7, 9 and 10 drop it. Any other
 * mode neither reports nor rethrows it.
 */
package app.bootstrap

import app.auth.UserClient
import app.errors.ErrorReporter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// One handler class serves several scopes; mode selects what happens with a failure.
class CompletionErrorHandler(key: CoroutineContext.Key<*>, val mode: Int) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        when (mode) {
            0, 2, 3, 4, 5 -> {
                ErrorReporter.report(e)
            }
            8 -> {
                ErrorReporter.report(e)
            }
            1, 6, 7, 9, 10 -> {
            }
            else -> {
                val client = UserClient
                val message = "EEEE $e"
            }
        }
    }
}
