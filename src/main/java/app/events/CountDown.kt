/*
 * Immutable event holding a single required message string, with value equality.
 */
package app.events

data class CountDown(val msg: String)
