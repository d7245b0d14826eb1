package app.ralsavo.config

/** Receives each tick of a [CountdownTimer]: the time left as text, and whether it has ended. */
interface CountdownCallback {
    fun showCountdown(displayText: String, updateCurrentUI: Boolean)
}
