package flow

import androidx.core.view.isVisible
import app.abort.FlowAbortException
import app.auth.NoOpCallback
import app.callbacks.PremiumAnimationHider
import app.databinding.FragmentPremiumTabBinding
import app.databinding.FragmentRulesManagementBinding
import app.databinding.LottieListBinding
import app.errors.ProbeException
import app.home.CombinedData
import app.home.PremiumTabFragment
import app.home.RulesFragment
import app.home.ViewHideRunnable
import app.instances.AppInfo
import app.premium.ConfigViewModel
import app.premium.RuleType
import app.sorting.ItemComparator
import app.state.StateHolder
import app.state.StateSnapshot
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.PremiumActivity
import kotlin.jvm.internal.Ref

class ResultCollector(
    val target: Any?,
    val kind: Int,
) : FlowCollector {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Kind 0 keeps only the first value and throws to stop collection; the catching
                // side must recognise this exception as coming from this collector.
                throw FlowAbortException(this)
            }
            1 -> {
                val configs = value as List<*>
                (target as ConfigViewModel).pendingItems.update(
                    configs,
                )
                return
            }
            2 -> {
                val list = value as List<*>
                val t = DiscountRedemptionActivity.DEFAULT_VALUE
                (target as DiscountRedemptionActivity).bindProducts(list)
                return
            }
            3 -> {
                val list = value as List<*>
                val activity = target as PremiumActivity
                // Data is applied only once; later emissions are ignored while the adapter already
                // holds items.
                if (activity.adapter.items.isNotEmpty()) return
                activity.adapter.setData(list, NoOpCallback)
                val binding = activity.binding as LottieListBinding?
                if (binding != null) {
                    // The animation view is hidden one second after the list is set, and only when
                    // the binding still exists.
                    binding.animationView.postDelayed(PremiumAnimationHider(binding.animationView, activity, 1), 1000L)
                }
                return
            }
            4 -> {
                val recentlyUsedPackages = value as CombinedData
                val fragment = target as RulesFragment
                // cachedRules is rebuilt from scratch on every emission, so stale website entries
                // never accumulate.
                fragment.cachedRules.clear()
                val currentType = fragment.getRuleType()
                val unaddedSkip = RuleType.TYPE_UNADDED_SKIP
                val rules = fragment.cachedRules
                // The "Add Website" entry is offered only for the unadded rule types.
                if (currentType == unaddedSkip || fragment.getRuleType() == RuleType.TYPE_UNADDED_USE) {
                    rules.add(AppInfo("0", "add-website", "Add Website"))
                }
                // The branches below follow the declaration order of RuleType
                val set = when (fragment.getRuleType().ordinal) {
                    1 -> recentlyUsedPackages.websites
                    3 -> recentlyUsedPackages.otherWebsites
                    else -> emptySet<String>()
                }
                val iterable = set
                val websiteItems = iterable.map { AppInfo("0", it, it) }
                rules.addAll(websiteItems)
                val apps = recentlyUsedPackages.apps
                val blockedPackages = recentlyUsedPackages.blockedPackages
                val blockedWithUrls = recentlyUsedPackages.blockedWithUrls
                // The four ordinals map to unadded skip, added skip, unadded use and added use; an
                // unknown ordinal throws instead of showing an empty list.
                val filteredApps = when (fragment.getRuleType().ordinal) {
                    0 -> apps.filter { !blockedPackages.contains(it.key) }
                    1 -> apps.filter { blockedPackages.contains(it.key) }
                    2 -> apps.filter { !blockedWithUrls.contains(it.key) }
                    3 -> apps.filter { blockedWithUrls.contains(it.key) }
                    else -> throw ProbeException(0)
                }
                val sortedApps = filteredApps.sortedWith(ItemComparator(9))
                val ruleApps = recentlyUsedPackages.ruleApps
                val addedPackages = recentlyUsedPackages.addedPackages
                val addedWithUrls = recentlyUsedPackages.addedWithUrls
                val filteredAddedApps = when (fragment.getRuleType().ordinal) {
                    0 -> ruleApps.filter { !addedPackages.contains(it.key) }
                    1 -> ruleApps.filter { addedPackages.contains(it.key) }
                    2 -> ruleApps.filter { !addedWithUrls.contains(it.key) }
                    3 -> ruleApps.filter { addedWithUrls.contains(it.key) }
                    else -> throw ProbeException(0)
                }
                val pendingRules = fragment.pendingRules
                pendingRules.clear()
                pendingRules.addAll(sortedApps)
                val history = fragment.history
                history.clear()
                history.addAll(filteredAddedApps)
                val entries = fragment.entries
                entries.clear()
                // For added types the added apps come before the website rows; otherwise website
                // rows lead. Remaining apps always come last.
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
                val fragmentRulesManagementBinding = fragment.binding as FragmentRulesManagementBinding?
                if (entries.isEmpty()) {
                    fragmentRulesManagementBinding?.emptyView?.isVisible = true
                    fragmentRulesManagementBinding?.recyclerView?.isVisible = false
                } else {
                    fragmentRulesManagementBinding?.emptyView?.isVisible = false
                    fragmentRulesManagementBinding?.recyclerView?.isVisible = true
                }
                // A copy is submitted because the differ compares lists and entries is mutated in
                // place on the next emission.
                fragment.rulesAdapter.differ.submitList(entries.toList())
                return
            }
            5 -> {
                val list2 = value as List<*>
                val premiumTabFragment = target as PremiumTabFragment
                // Like kind 3, the tab is filled only once and ignores later emissions.
                if (premiumTabFragment.adapter.items.isNotEmpty()) return
                premiumTabFragment.adapter.setData(list2, NoOpCallback)
                val fragmentPremiumTabBinding = premiumTabFragment.binding as FragmentPremiumTabBinding?
                if (fragmentPremiumTabBinding != null) {
                    fragmentPremiumTabBinding.animationView.postDelayed(ViewHideRunnable(fragmentPremiumTabBinding.animationView, premiumTabFragment, 1), 1000L)
                }
                return
            }
            else -> {
                // Any other kind stores the latest snapshot, overwriting the previous one.
                val snapshot = value as StateSnapshot
                (target as StateHolder).latest.set(snapshot)
                return
            }
        }
    }
}
