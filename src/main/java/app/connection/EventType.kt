package app.connection

import kotlinx.coroutines.flow.MutableStateFlow

/** The app-wide connection state: the hub state the home tab last set, and the event type label. */
object EventType {
    /**
     * Starts as IDLE until the home tab sets a state.
     */
    val state = MutableStateFlow(ConnectionMode.IDLE)
    var current: String = ""
    val connection: EventType get() = this

    fun hubState(): ConnectionMode = state.value
}
