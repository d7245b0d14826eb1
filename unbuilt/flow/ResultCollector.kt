// Branches of src/main/java/flow/ResultCollector.kt (inside `when (kind)`) that nothing in the app reaches (the
// only callers pass kind 1, 2, 3 and 4) and that need types no served package or project class has:
// app.abort.FlowAbortException (kind 0), app.databinding.FragmentPremiumTabBinding.animationView (kind 5),
// app.state.StateHolder/StateSnapshot (else). Kind 4 (the rules list of RulesFragment) is back in the build.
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
