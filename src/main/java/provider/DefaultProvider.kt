package provider

import android.os.Bundle

/** Lazy default of the event tracker: the empty parameter bundle an event starts from. */
class DefaultProvider(val kind: Int) : () -> Any? {
    /**
     * A new Bundle on each call, so no two events share one parameter set.
     */
    override fun invoke(): Any? = Bundle()
}
