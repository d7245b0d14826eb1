/*
 * Suspends the caller for one second without blocking its thread.
 */
package app.home

import kotlinx.coroutines.delay

class SecondDelay {

    suspend fun run() {
        delay(1000L)
    }
}
