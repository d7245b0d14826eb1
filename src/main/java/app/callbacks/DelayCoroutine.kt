/*
 * Suspends until UserClient finishes fetching the user info.
 */
package app.callbacks

import app.auth.UserClient

class DelayCoroutine {
    suspend fun run() {
        UserClient.fetchUserInfo()
    }
}
