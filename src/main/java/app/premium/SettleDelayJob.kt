/*
 * Only suspends the calling coroutine for 104 milliseconds and does nothing else.
 */
package app.premium

import kotlinx.coroutines.delay

suspend fun settleDelayJob(viewModel: PremiumHubViewModel) {
    delay(104L)
}
