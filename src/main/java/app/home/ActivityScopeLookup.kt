/*
 * Returns the host activity's viewModelStore when kind is 0 and its
 * defaultViewModelProviderFactory for any other kind. requireActivity throws if the fragment is
 * detached.
 */
package app.home

class ActivityScopeLookup(
    private val fragment: HomeFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val activity = fragment.requireActivity()
                activity.viewModelStore
            }

            else -> {
                val activity = fragment.requireActivity()
                activity.defaultViewModelProviderFactory
            }
        }
}
