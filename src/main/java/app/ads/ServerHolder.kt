package app.ads

/**
 * Posted by AdCallbacks one second after an interstitial closes: kind 0 loads the next interstitial
 * into the cache (without showing it).
 */
class ServerHolder(private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 0 does nothing when the runnable fires.
        when (kind) {
            0 -> AdManager.loadInterstitialAd(false)
        }
    }
}
