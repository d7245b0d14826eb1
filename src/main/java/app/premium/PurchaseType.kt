package app.premium

/** Which paywall a purchase came from; MainActivity picks its success dialog by it. */
enum class PurchaseType {
    NORMAL,
    BUY,
    TRIAL,
    SERVER,
}
