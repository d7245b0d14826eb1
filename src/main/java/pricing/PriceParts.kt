package pricing

/** A store price split for display: currency text, integer digits, fraction with its separator. */
data class PriceParts(
    val currency: String,
    val integerPart: String,
    val fractionPart: String,
    val isPrefix: Boolean,
)
