package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** The refresh loop UserClient.startRefreshJob runs: user info every 180 s while its scope lives. */
class ExecuteInfinitePuzzle : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first fetch runs at once, and cancelling the scope ends the loop, even during the
        // delay.
        while (scope.isActive) {
            UserClient.fetchUserInfo()
            delay(180_000L)
        }
    }
}
