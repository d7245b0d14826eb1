package app.instances

import app.util.CaptchaHelper

/**
 * A server (node) of the server list, or a group header built from one. The first four values are
 * the list's "voice", "hits", "transfers" and "fellow" fields; the others default from them.
 * Measured latency (delay, speed) is kept outside the constructor so it never changes equality.
 */
data class ServerInfo(
    var location: String = "",
    var ip: String = "",
    var countryCode: String = "",
    var name: String = "",
    val isPremium: Boolean = false,
    val tags: List<ServerTag> = emptyList(),
    val videos: List<String> = emptyList(),
    val games: List<String> = emptyList(),
    val ports: List<OutboundEntry> = emptyList(),
    var country: String = name,
    var city: String = location,
    var type: String = "",
    var host: String = ip,
) {
    /** A header row: [country] is shown as the name, [configType] is the list kind. */
    constructor(country: String, countryCode: String, configType: String) :
        this(countryCode = countryCode, name = country, country = country, type = configType)

    /**
     * Body properties stay out of equals, hashCode and toString, and copy() drops them:
     * previousName, isTrial, delay and speed reset.
     */
    var previousName: String = ""
    var isTrial: Boolean = false
    var delay: Int = 0
    var speed: Int = 0

    /**
     * Aliases read the current field on each call. country, city and host take name, location and
     * ip only when built; later changes don't follow.
     */
    val protocols: List<OutboundEntry> get() = ports
    /**
     * The first outbound's type, or "" when the server has no ports.
     */
    val protocol: String get() = ports.firstOrNull()?.type ?: ""
    val category: String get() = type
    val premium: Boolean get() = isPremium
    val id: String get() = location
    val address: String get() = ip
    val endIp: String get() = ip
    val region: String get() = countryCode
    val state: String get() = countryCode
    val displayText: String get() = city
    val locationTag: String get() = location
    val groupCode: String get() = city
    val profileId: String get() = city
    val showBadge: Boolean get() = isPremium
    val hasAvailableNodes: Boolean get() = isPremium
    /**
     * Looked up on every read.
     */
    val iconRes: Int get() = CaptchaHelper.getCountryFlagRes(countryCode)
}
