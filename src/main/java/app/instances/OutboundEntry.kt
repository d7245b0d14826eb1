package app.instances

/** One protocol of a server: its sing-box outbound type and the outbound's JSON. */
data class OutboundEntry(val type: String, val config: String)
