/*
 * Supplies the host activity's ViewModel store (kind 0) or its default factory (any other kind);
 * requireActivity throws if the fragment is not attached.
 */
package app.home

class ActivityViewModelProvider(
    val owner: HomeFragment2,
    val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val activity = owner.requireActivity()
                activity.viewModelStore
            }
            else -> {
                val activity = owner.requireActivity()
                activity.defaultViewModelProviderFactory
            }
        }
    }
}
