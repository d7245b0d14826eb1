package app.auth

import android.os.Bundle

/** The parameters of the heartbeat event: the session's deadline, the time of the beat and the session key. */
class HeartbeatEvent(private val deadline: Long, private val now: Long, private val sessionKey: String) : (Bundle) -> Unit {
    /**
     * Adds to the bundle it is given; keys already in it stay unless their names match.
     */
    override fun invoke(bundle: Bundle) {
        bundle.putLong("deadline", deadline)
        bundle.putLong("time", now)
        bundle.putString("session", sessionKey)
    }
}
