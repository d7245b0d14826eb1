package app.home

import app.ads.UiCallback
import app.dialog.PremiumPanelView
import app.premium.RuleType

// Lambdas of RulesFragment: kind 0 reads the rule type argument, any other kind builds the premium panel.
class FragmentArgLambda(private val fragment: RulesFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // A missing type argument falls back to TYPE_UNADDED_SKIP; an unknown name makes
            // valueOf throw.
            0 -> RuleType.valueOf(fragment.arguments?.getString("type") ?: "TYPE_UNADDED_SKIP")
            else -> PremiumPanelView(fragment.requireContext(), UiCallback(fragment, 14))
        }
    }
}
