// Branches of src/main/java/flow/ResultCollector.kt (inside `when (kind)`) that nothing in the app reaches (the
// only callers pass kind 1, 2 and 3) and that need types no served package or project class has:
// app.abort.FlowAbortException (kind 0), app.errors.ProbeException, app.sorting.ItemComparator and the CombinedData
// members websites/apps/blockedPackages/... (kind 4), app.databinding.FragmentPremiumTabBinding.animationView (kind 5),
// app.state.StateHolder/StateSnapshot (else).
// Imports they used: app.abort.FlowAbortException, app.databinding.FragmentPremiumTabBinding,
// app.databinding.FragmentRulesManagementBinding, app.errors.ProbeException, app.home.CombinedData,
// app.home.PremiumTabFragment, app.home.RulesFragment, app.home.ViewHideRunnable, app.instances.AppInfo,
// app.premium.RuleType, app.sorting.ItemComparator, app.state.StateHolder, app.state.StateSnapshot,
// androidx.core.view.isVisible, kotlin.jvm.internal.Ref

            0 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Kind 0 keeps only the first value and throws to stop collection; the catching
                // side must recognise this exception as coming from this collector.
                throw FlowAbortException(this)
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
