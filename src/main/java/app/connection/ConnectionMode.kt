package app.connection

/**
 * The connection state shown by the home tab. Order matters: ConnectionStateHandler acts on the
 * ordinals of Stopped (0) and Started (3).
 */
enum class ConnectionMode { Stopped, Starting, Stopping, Started, Error, IDLE }
