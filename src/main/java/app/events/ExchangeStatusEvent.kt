package app.events

/** Posted (sticky) when an invite/exchange code is redeemed: status "0" or "1", the days granted, the invite type. */
data class ExchangeStatusEvent(val status: String, val count: Int, val type: String = "")
