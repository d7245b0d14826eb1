/*
 * Routes each emitted value to one screen chosen by kind, casting both the value and the target to
 * that kind's types. Kind 1 posts a config list to the view model, and kind 2 binds product
 * details to the discount activity. Kinds 3 and 5 fill an empty premium adapter and hide its
 * loading animation a second later. Kind 4 rebuilds the rules screen from CombinedData according
 * to the fragment's rule type, then toggles the empty view and submits the merged list.
 */
package flow

import androidx.core.view.isVisible
import app.home.PremiumTabFragment
import app.home.ViewHideRunnable
import app.errors.ProbeException
import app.home.CombinedData
import app.home.RulesFragment
import app.instances.AppInfo
import app.premium.RuleType
import app.sorting.ItemComparator
import app.callbacks.PremiumAnimationHider
import app.instances.OfferRequest
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector
import app.premium.ConfigViewModel
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.PremiumActivity

/**
 * kind defaults to 1; the target must match the type cast in its kind's branch, or emit throws
 * ClassCastException, and kinds not listed do nothing.
 */
class ResultCollector(
    val target: Any?,
    val kind: Int = 1,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                val configs = value as List<*>
                (target as ConfigViewModel).mutablePendingSubscription.postValue(
                    configs,
                )
                return
            }
            2 -> {
                val list = value as List<ProductDetails>
                (target as DiscountRedemptionActivity).bindProducts(list)
                return
            }
            3 -> {
                val list = value as List<OfferRequest>
                val activity = target as PremiumActivity
                // An adapter that already holds items makes the emission a no-op, so only the
                // first list that reaches an empty adapter is shown.
                if (activity.adapter.items.isNotEmpty()) return
                activity.adapter.setData(list, emptyList())
                val binding = activity.binding
                if (binding != null) {
                    // The animation view is hidden by a runnable 1000 ms later; if the binding is
                    // null, nothing is scheduled.
                    binding.animationView.postDelayed(PremiumAnimationHider(binding.animationView, activity, 1), 1000L)
                }
                return
            }
            5 -> {
                val list2 = value as List<OfferRequest>
                val premiumTabFragment = target as PremiumTabFragment
                // Same rule as kind 3: once the fragment's adapter has items, later lists are
                // ignored.
                if (premiumTabFragment.adapter.items.isNotEmpty()) return
                premiumTabFragment.adapter.setData(list2, emptyList())
                val fragmentPremiumTabBinding = premiumTabFragment.binding
                if (fragmentPremiumTabBinding != null) {
                    fragmentPremiumTabBinding.loadingAnimation.postDelayed(ViewHideRunnable(fragmentPremiumTabBinding.loadingAnimation, premiumTabFragment, 1), 1000L)
                }
                return
            }
            4 -> {
                val combined = value as CombinedData
                val fragment = target as RulesFragment
                // cachedRules is rebuilt on every emission; for the two UNADDED types it begins
                // with an Add Website placeholder row.
                fragment.cachedRules.clear()
                val currentType = fragment.getRuleType()
                val rules = fragment.cachedRules
                if (currentType == RuleType.TYPE_UNADDED_SKIP || fragment.getRuleType() == RuleType.TYPE_UNADDED_USE) {
                    rules.add(AppInfo("0", "add-website", "Add Website"))
                }
                // The branches below follow the declaration order of RuleType
                val set = when (fragment.getRuleType().ordinal) {
                    1 -> combined.websites
                    3 -> combined.otherWebsites
                    else -> emptySet<String>()
                }
                // Each website string becomes a row whose second and third fields both hold that
                // string.
                val websiteItems = set.map { AppInfo("0", it, it) }
                rules.addAll(websiteItems)
                val apps = combined.apps
                val blockedPackages = combined.blockedPackages
                val blockedWithUrls = combined.blockedWithUrls
                val filteredApps = when (fragment.getRuleType().ordinal) {
                    // Ordinals 0 and 1 split apps by blockedPackages (0 keeps apps absent from it,
                    // 1 those present), while 2 and 3 do the same with blockedWithUrls; any other
                    // ordinal throws ProbeException.
                    0 -> apps.filter { !blockedPackages.contains(it.key) }
                    1 -> apps.filter { blockedPackages.contains(it.key) }
                    2 -> apps.filter { !blockedWithUrls.contains(it.key) }
                    3 -> apps.filter { blockedWithUrls.contains(it.key) }
                    else -> throw ProbeException(0)
                }
                // Only this app list is sorted, and filteredAddedApps keeps the order of ruleApps.
                val sortedApps = filteredApps.sortedWith(ItemComparator(9))
                val ruleApps = combined.ruleApps
                val addedPackages = combined.addedPackages
                val addedWithUrls = combined.addedWithUrls
                val filteredAddedApps = when (fragment.getRuleType().ordinal) {
                    // Same ordinal split as above, applied to ruleApps with addedPackages and
                    // addedWithUrls.
                    0 -> ruleApps.filter { !addedPackages.contains(it.key) }
                    1 -> ruleApps.filter { addedPackages.contains(it.key) }
                    2 -> ruleApps.filter { !addedWithUrls.contains(it.key) }
                    3 -> ruleApps.filter { addedWithUrls.contains(it.key) }
                    else -> throw ProbeException(0)
                }
                val pendingRules = fragment.pendingRules
                // These fragment-owned lists are cleared before refilling, so no rows from an
                // earlier emission survive.
                pendingRules.clear()
                pendingRules.addAll(sortedApps)
                val history = fragment.history
                history.clear()
                history.addAll(filteredAddedApps)
                val entries = fragment.entries
                entries.clear()
                // ADDED types list history before rules, other types rules before history, and
                // pendingRules always come last; for example, 2 rules, 3 history rows and 5 apps
                // give 10 entries.
                if (fragment.getRuleType() == RuleType.TYPE_ADDED_USE || fragment.getRuleType() == RuleType.TYPE_ADDED_SKIP) {
                    entries.addAll(history)
                    entries.addAll(rules)
                } else {
                    entries.addAll(rules)
                    entries.addAll(history)
                }
                entries.addAll(pendingRules)
                val message =
                    "updateRecyclerViewUI: rules=${history.size}, apps=${pendingRules.size}, total=${entries.size}"
                val fragmentRulesManagementBinding = fragment.binding
                // When the binding is null, visibility is left unchanged but the list is still
                // submitted.
                if (entries.isEmpty()) {
                    fragmentRulesManagementBinding?.emptyView?.isVisible = true
                    fragmentRulesManagementBinding?.recyclerView?.isVisible = false
                } else {
                    fragmentRulesManagementBinding?.emptyView?.isVisible = false
                    fragmentRulesManagementBinding?.recyclerView?.isVisible = true
                }
                // A copy is submitted so that the next emission's clear and refill of entries
                // cannot change the list already handed to the differ.
                fragment.rulesAdapter.differ.submitList(entries.toList())
                return
            }
        }
    }
}
