/*
 * Immutable event holding a message string that defaults to success.
 */
package app.events

data class PaySuccess(val msg: String = "success")
