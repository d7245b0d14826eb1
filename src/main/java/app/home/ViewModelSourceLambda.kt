/*
 * Supplies, by kind code, the activity's view model store (0), its default factory (1), or else
 * the fragment itself.
 */
package app.home

class ViewModelSourceLambda(
    val fragment: PremiumTabFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelProviderFactory
            else -> return fragment
        }
    }
}
