/*
 * Shows one list of app rules for the RuleType taken from the fragment arguments, built on
 * BaseFragment's binding lifecycle. onAttach fetches the activity-scoped ConfigViewModel,
 * setupRecycler builds AppRulesAdapter with this fragment as its row listener and wires it into
 * the RecyclerView, and loadRules starts ServerStateLauncher in a lifecycle-bound coroutine. The
 * four AppInfo lists are public and mutable, and nothing in this class writes to them.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import ui.activity.BaseFragment
import app.dialog.PremiumPanelView
import app.instances.AppInfo
import app.databinding.FragmentRulesManagementBinding
import app.premium.ConfigViewModel
import app.premium.RuleType
import app.productlist.AppRulesAdapter

import kotlinx.coroutines.launch

class RulesFragment : BaseFragment<FragmentRulesManagementBinding>() {

    /**
     * The "type" argument holds the RuleType's name, as RulesPagerAdapter puts it.
     */
    @get:JvmName("ruleTypeValue")
    val ruleType: RuleType by lazy { FragmentArgLambda(this, 0)() as RuleType }
    /**
     * Read lazily on first access; it is 0 when there is no arguments bundle, and Bundle.getInt
     * also gives 0 for a missing "state" key.
     */
    private val state: Int by lazy { arguments?.getInt("state") ?: 0 }
    val cachedRules = ArrayList<AppInfo>()
    val history = ArrayList<AppInfo>()
    val pendingRules = ArrayList<AppInfo>()
    val entries = ArrayList<AppInfo>()

    /** The add-website sheet, built on first use. */
    val stateLazy = lazy { FragmentArgLambda(this, 1)() as PremiumPanelView }


    /**
     * Assigned in setupRecycler only when context is non-null; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rulesAdapter: AppRulesAdapter
    /**
     * Set in onAttach and scoped to requireActivity(), so every fragment of the same activity gets
     * the same instance.
     */
    lateinit var viewModel: ConfigViewModel

    /** The rows hand their add/remove taps to this fragment. */
    private lateinit var listener: RulesFragment

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRulesManagementBinding {
        return FragmentRulesManagementBinding.inflate(layoutInflater)
    }

    override fun loadRules() {
        // Runs in lifecycleScope, so the launched work is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            ServerStateLauncher()
        }
    }

    override fun setupRecycler() {
        listener = this

        context?.run { rulesAdapter = AppRulesAdapter(this, listener) }

        // The adapter's loaded flag is true only for the two "added" rule types, TYPE_ADDED_SKIP
        // and TYPE_ADDED_USE.
        rulesAdapter.loaded = ruleType == RuleType.TYPE_ADDED_SKIP || ruleType == RuleType.TYPE_ADDED_USE

        binding?.run {
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager?.isItemPrefetchEnabled = true
                (layoutManager as? LinearLayoutManager)?.run {
                    initialPrefetchItemCount  = 4
                }
                recycledViewPool.setMaxRecycledViews(0, 20)
                isNestedScrollingEnabled = true
                layoutManager = LinearLayoutManager(context)
                adapter = rulesAdapter
                setItemViewCacheSize(20)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = ViewModelProvider(requireActivity(), AppViewModelFactory(context))[ConfigViewModel::class.java]
    }

    fun getRuleType(): RuleType = ruleType
}
