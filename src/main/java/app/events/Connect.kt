/*
 * Immutable event holding a message string, defaulting to startConnect.
 */
package app.events

data class Connect(val msg: String = "startConnect")
