package app.purchase

/** The log tag of the attribution and purchase-validation callbacks. */
object LogTags {
    fun tag(): String = "AppsFlyer"
}
