package app.events

/**
 * Posted (sticky) after an invite code or campaign was redeemed: status "0" with count 0 for an
 * accepted invite, "1" with the number of activations (kicks); MainActivity shows InfoDialog.
 */
class ExchangeStatusEvent(val status: String, val count: Int) {
    /** The kind of exchange, the same text as status. */
    val type: String
        get() = status
}
