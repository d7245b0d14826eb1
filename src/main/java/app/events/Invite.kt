/*
 * Immutable event pairing a type string with a day count.
 */
package app.events

data class Invite(val type: String, val days: Int)
