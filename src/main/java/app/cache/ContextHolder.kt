package app.cache

import com.pack.deeply.words.pages.activity.LaunchActivity

/** Holds a single payload whose role is selected by [kind]; each callback casts the payload to the type it expects. */
class ContextHolder {

    /**
     * The constructors fix this value: 0 for a CacheHolder, 2 for a BarcodeWriter, 6 for the
     * settings file, 7 for a pool deque, 8 for a SignalGenerator, 9 for a layout, 14 for content
     * info, 18 for a WorkDatabase, 19 for metadata and 22 for a consent status.
     */
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    fun markAdFinished() {
        val activity = payload as LaunchActivity
        // The ad is marked finished before the launch check runs, so the check sees the ready state.
        activity.adFinished = true
        activity.checkAdAndNavigate()
    }

    /** Kind 13: the launch screen this open-ad listener belongs to. */
    val host: Any?
        get() = payload

    /** Kind 13: the ad was not shown or is closed; the launch goes on. */
    fun onComplete() = markAdFinished()

    fun onAdFinished() = markAdFinished()
}
