/*
 * Lists the store's subscription products, starts purchases and restores, and reports how long the
 * tab stays shown. initViews must run before reloadData, because reloadData reads the lateinit
 * adapter. initViews wires the views, the loading animation and the selection handler. reloadData
 * fills the adapter from BillingManager.productList, installs the purchase result handler and
 * checks for an active subscription. lastResumedTime is written when the tab is shown and read
 * when it is hidden.
 */
package app.home

import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.purchase.EventTracker as Analytics
import ui.activity.BaseFragment
import app.common.AppHelper
import app.databinding.PremiumTabBinding
import app.premium.DiscountViewModel
import app.premium.PremiumHubViewModel
import app.callbacks.PurchaseResultHandler
import app.productlist.ProductListAdapter
import app.productlist.SpacingItemDecoration
import app.purchase.BillingManager
import app.purchase.EventTracker
import com.android.billingclient.api.ProductDetails
import android.widget.Toast
import com.pack.deeply.words.pages.activity.LoginActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PremiumTabFragment : BaseFragment<PremiumTabBinding>() {

    lateinit var adapter: ProductListAdapter
    /**
     * Cleared on every product selection, and while it is non-null reloadData skips its
     * subscription check.
     */
    var pendingPair: Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>? = null
    var lastResumedTime: Long = 0
    val premiumViewModel: PremiumHubViewModel by activityViewModels()
    /**
     * Scoped to the activity through ownerProducer, so fragments of the same activity share one
     * instance, as they do with premiumViewModel.
     */
    private val vm: DiscountViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = PremiumTabBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding?.run {
            binding?.loadingContainer?.isVisible = true
            loadingAnimation.run {
                setAnimation("refresh.json")
                setImageAssetsFolder("images/")
                playAnimation()
                resumeAnimation()
                // Hides the loader after 10,000 ms whether or not products have arrived.
                // reloadData can hide it sooner, and the binding?. calls tolerate a view that is
                // already destroyed.
                postDelayed({
                    cancelAnimation()
                    binding?.loadingContainer?.isVisible = false
                },10000)
            }
        }
        // Login (hidden once logged in), privacy policy and buy, as PaywallClickListener's kinds.
        binding?.run {
           titleView.setOnClickListener(PaywallClickListener(this@PremiumTabFragment, 3))
        }
        binding?.run {
            errorView.setOnClickListener(PaywallClickListener(this@PremiumTabFragment, 1))
        }
        adapter = ProductListAdapter(ArrayList()).apply {
            onItemSelected = { item ->
                requireActivity().run {
                    // Chooses by the runtime type of the pair's second value. A List buys at once,
                    // and a SubscriptionOfferDetails buys only for a logged-in user, otherwise
                    // going to HomeCallback kind 1. Any other type does nothing. Inside
                    // requireActivity().run, lifecycleScope is the activity's, so the launch
                    // outlives this fragment's view.
                    when(item.second as Any) {
                        is List<*> -> {
                            lifecycleScope.launch {
                                pendingPair = null
                                BillingManager.purchaseProduct(requireActivity(),item)
                            }
                        }
                        is ProductDetails.SubscriptionOfferDetails -> {
                            lifecycleScope.launch {
                                pendingPair = null
                                // Reads the current login value without waiting for a change.
                                if (AppHelper.loginStateFlow.value){
                                    // 已登录
                                    BillingManager.purchaseProduct(requireActivity(),item)
                                }else {
                                    HomeCallback(this@PremiumTabFragment, 1)(item)
                                }
                            }
                        }
                    }
                }

            }
        }
        binding?.run {
            statusText.setOnClickListener(PaywallClickListener(this@PremiumTabFragment, 2))
        }
        binding?.run {
            recyclerView.adapter = adapter
        }
        context?.let {
            binding?.apply {
                recyclerView.layoutManager = LinearLayoutManager(it)
                recyclerView.addItemDecoration(
                    SpacingItemDecoration(
                        mapOf(
                            "SPACE_BOTTOM" to TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6f,
                                it.resources.displayMetrics
                            ).toInt()
                        )
                    )
                )
            }
        }
        // 恢复
        binding?.run {

            // OR-ing keeps the link's other paint flags and adds the underline.
            restoreLink.paintFlags = restoreLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            restoreLink.setOnClickListener {
                // 恢复订阅
                lifecycleScope.launch {
                    // Without a network the restore stops here, before any login or billing call.
                    val netwareValid = AppHelper.checkNetwareValid()
                    if (!netwareValid) {
                        Toast.makeText(requireContext(), "No network", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    // Reads the login state once, and a logged-out user is sent to LoginActivity
                    // while the restore ends.
                    val isLoggedIn = AppHelper.loginStateFlow.first()
                    if (!isLoggedIn) {
                        // Restore runs from the callback after sign-in finishes, because the
                        // subscription check needs a logged-in user.
                        // After sign-in the tab reloads and checks the subscription (reloadData).
                        startActivity(android.content.Intent(requireContext(), LoginActivity::class.java))
                        return@launch
                    }
                    // The returned validity is ignored on this path.
                    BillingManager.checkActiveSubscription(null)
                }
            }
        }

    }
    override fun reloadData() {
        // Fills the list only once. If products exist and the adapter already has items, the whole
        // method returns, so the sync coroutine, the handler and the login collection below are
        // not set up again. With an empty product list nothing is filled, and the rest of the
        // method still runs.
        if (BillingManager.productList.isNotEmpty()){
            if (adapter.items.isNotEmpty()){
                return
            }
            adapter.setData(BillingManager.productList as List<Nothing>, emptyList())
            binding?.loadingAnimation?.cancelAnimation()
            binding?.loadingContainer?.isVisible = false
        }
        // The store's products, loaded and listed once they arrive.
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed.
            StartupSyncCoroutine(this@PremiumTabFragment)
        }
        // BillingManager hands the store's purchase result to this tab, which has the server
        // verify a purchase (as PremiumSimpleActivity sets its own handler here).
        BillingManager.pendingCallback = PurchaseResultHandler(this, 5)
        // Checks the subscription only for a logged-in user with no pendingPair, and refreshes the
        // server config if none is active.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!AppHelper.loginStateFlow.value){
                return@launch
            }
            // 检查 ProductDetails 是否为空
            pendingPair?.run {
                return@launch
            }
            val valid = BillingManager.checkActiveSubscription(null)
            if (!valid){
                premiumViewModel.refreshServerConfig()
            }
        }
        // Each login state emitted while the view lives is passed to HomeCallback kind 2.
        AppHelper.collectInViewLifecycle(this@PremiumTabFragment, AppHelper.loginStateFlow) {
            HomeCallback(this@PremiumTabFragment, 2)(it)
        }
    }

    override fun onDestroyView() {
        binding?.loadingAnimation?.cancelAnimation()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Showing the tab restarts the stay timer and logs a page view, and hiding it sends
            // premium_tab_leave.
            lastResumedTime = System.currentTimeMillis()
            Analytics.track("premium_tab_pv", null)
        }
        else {
            val tracker = EventTracker()
            // The lambda fills the event's parameters, first through HomeCallback kind 0 and then
            // with stay_time.
            tracker.register("premium_tab_leave") {
                HomeCallback(this@PremiumTabFragment, 0)(it)
                // Whole seconds by integer division, so 65,400 ms after the last show gives 65.
                val stayTime = (System.currentTimeMillis() - lastResumedTime)/1000
                it.putString("stay_time", stayTime.toString())
            }
            EventTracker.sendAll(tracker)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a visible tab is counted on resume, so resuming while hidden neither restarts the
        // timer nor logs a view.
        if(this.isVisible) {
            lastResumedTime = System.currentTimeMillis()
            Analytics.track("premium_tab_pv", null)
        }
    }

    /** The activity-shared DiscountViewModel (its purchase pre-check), as a lazy. */
    val sharedViewModel: Lazy<DiscountViewModel> get() = lazyOf(vm)
}
