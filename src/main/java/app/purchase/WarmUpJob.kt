/*
 * Calls ConnectionPolicy.warmUp, then keeps the caller suspended for 6.4 seconds.
 */
package app.purchase

import kotlinx.coroutines.delay

suspend fun runWarmUpJob() {
    ConnectionPolicy.warmUp()
    delay(6400L)
}
