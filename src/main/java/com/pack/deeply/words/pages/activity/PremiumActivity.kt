/*
 * Runs the subscription screen: while a Lottie animation plays, it lists products in a
 * ProductListAdapter, wires five clickable views through PremiumClickListener by index, and
 * installs a purchase listener on BillingManager. setupViews creates adapter, so it must run
 * before setupListeners, which reads it. setupListeners returns early when the adapter already
 * holds products, skipping the restore coroutine, the loading dialog and the login-state
 * collection. onResume and onStop each send one analytics event, "premium_pv" and
 * "premium_tab_leave", and premiumType survives recreation through the saved-state bundle.
 */
package com.pack.deeply.words.pages.activity

import androidx.lifecycle.ViewModelLazy
import ui.activity.BaseActivity
import app.databinding.LottieListBinding
import app.premium.PremiumViewModel as ProductListAdapterHolder
import app.common.AppHelper
import app.purchase.EventTracker as Analytics
import app.purchase.BillingManager
import app.callbacks.PremiumAnimationHider
import app.callbacks.PremiumClickListener
import app.callbacks.PremiumEventCallback
import app.callbacks.PremiumRestoreCoroutine
import app.callbacks.PremiumViewModelSource as PremiumViewModelLambda
import app.callbacks.PurchaseResultHandler
import app.productlist.ProductListAdapter
import app.productlist.SpacingItemDecoration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.StatusObserver
import app.runtime.ListenerRegistry
import androidx.viewbinding.ViewBindings as ViewFinder
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import kotlinx.coroutines.launch
import com.airbnb.lottie.LottieAnimationView
import com.pack.deeply.words.R
import kotlin.collections.mapOf
import kotlin.Pair

class PremiumActivity : BaseActivity<LottieListBinding>() {

    companion object {
        /**
         * Selector for the factory in PremiumViewModelLambda; the store and extras use 1 and 2.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * The view model type is imported under the alias ProductListAdapterHolder; ViewModelLazy
     * builds it on the first read of viewModel and returns that instance afterwards.
     */
    val viewModelLazy = ViewModelLazy(
        viewModelClass = ProductListAdapterHolder::class,
        storeProducer = { PremiumViewModelLambda(this, 1)() as androidx.lifecycle.ViewModelStore },
        factoryProducer = { PremiumViewModelLambda(this, DEFAULT_STATE)() as androidx.lifecycle.ViewModelProvider.Factory },
        extrasProducer = { PremiumViewModelLambda(this, 2)() as androidx.lifecycle.viewmodel.CreationExtras }
    )

    /**
     * Reset on every onResume, so it holds the time of the latest resume, not of creation.
     */
    var startTime: Long = 0// 记录开始时间
    /**
     * Empty when neither the saved state nor the intent carries "type".
     */
    var premiumType = "" // 传递至当前页的参数
    /**
     * A product paired with one of its subscription offers; null until set.
     */
    var pendingPurchase: Pair<ProductDetails, SubscriptionOfferDetails>? = null
    /**
     * Assigned in setupViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ProductListAdapter
    /**
     * findChildViewById, from androidx ViewBindings under the alias ViewFinder, searches the
     * inflated tree and returns null for an absent id, which missingView turns into an exception
     * naming it. The root must be a ScrollView, and only nine of the found views go into
     * LottieListBinding.
     */
    override fun inflateBinding(): ViewBinding {
        val view: android.view.View =
            layoutInflater.inflate(R.layout.activity_premium, null, false)

        var viewId = R.id.animationView
        val animationView: LottieAnimationView = ViewFinder.findChildViewById<View>(view, viewId) as LottieAnimationView?
            ?: missingView(view, viewId)

        viewId = R.id.contentLayout
        val contentLayout: android.widget.LinearLayout = ViewFinder.findChildViewById<View>(view, viewId) as android.widget.LinearLayout?
            ?: missingView(view, viewId)

        val root: android.widget.ScrollView = view as android.widget.ScrollView

        viewId = R.id.iconView
        val iconView: androidx.appcompat.widget.AppCompatImageView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatImageView?
            ?: missingView(view, viewId)

        viewId = R.id.premiumBackgroundTop
        val premiumBackgroundTop: androidx.appcompat.widget.LinearLayoutCompat = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        viewId = R.id.premiumIcon
        val premiumIcon: androidx.appcompat.widget.LinearLayoutCompat = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        viewId = R.id.restoreText
        val restoreText: androidx.appcompat.widget.LinearLayoutCompat = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        viewId = R.id.showListRoot
        val showListRoot: androidx.appcompat.widget.LinearLayoutCompat = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        // The results of these three lookups are dropped; they only require these views to exist
        // in the layout.
        viewId = R.id.showListRow1
        ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        viewId = R.id.showListRow2
        ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.LinearLayoutCompat?
            ?: missingView(view, viewId)

        viewId = R.id.showListText
        ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.showView
        val showView: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.titleView
        val titleView: androidx.recyclerview.widget.RecyclerView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.recyclerview.widget.RecyclerView?
            ?: missingView(view, viewId)

        viewId = R.id.topViewLayout
        val topViewLayout: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.vipContainerLayout
        val vipContainerLayout: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.vipTitle
        val vipTitle: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.vipViewLayout
        val vipViewLayout: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        viewId = R.id.vipViewRecycler
        val vipViewRecycler: androidx.appcompat.widget.AppCompatTextView = ViewFinder.findChildViewById<View>(view, viewId) as androidx.appcompat.widget.AppCompatTextView?
            ?: missingView(view, viewId)

        return LottieListBinding(root, animationView, contentLayout, iconView, showView, titleView, vipContainerLayout, vipTitle, vipViewLayout)
    }

    /**
     * Returning Nothing lets the elvis expressions above keep their non-null view types.
     */
    private fun missingView(view: View, id: Int): Nothing {
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews (savedInstanceState: Bundle?) {
        // Saved state wins over the intent so the type survives recreation.
        premiumType = if (savedInstanceState != null) {
            savedInstanceState.getString("type").orEmpty()
        } else {
            intent.getStringExtra("type").orEmpty()
        }

        binding?.let {
            val animationView = it.animationView
            // Shown while the animation plays, then hidden in setupListeners when products are
            // already loaded.
            it.contentLayout.visibility = View.VISIBLE
            // Lottie reads refresh.json from the app assets and the images it refers to from the
            // images/ asset folder.
            animationView.setAnimation("refresh.json")
            animationView.setImageAssetsFolder("images/")
            animationView.playAnimation()
            animationView.resumeAnimation()

            // PremiumAnimationHider runs once, 10000 ms later, with the animation view and this
            // activity.
            animationView.postDelayed(
                PremiumAnimationHider(animationView, this, 0),
                10000
            )
        }

        binding?.let {
            ListenerRegistry.setOnClick(it.iconView, PremiumClickListener(this, 0))
        }
        binding?.let {
            ListenerRegistry.setOnClick(it.firstView, PremiumClickListener(this, 1))
        }
        // purchaseListener is a field on BillingManager, so it holds whichever activity assigned
        // it last.
        BillingManager.purchaseListener=(PurchaseResultHandler(this, 1))
        adapter = ProductListAdapter(ArrayList()).apply {
            // Each selected item is forwarded to PremiumEventCallback with selector 3.
            onItemSelected = { PremiumEventCallback(this@PremiumActivity, 3)(it) }
        }
        binding?.let {
            ListenerRegistry.setOnClick(it.titleView, PremiumClickListener(this, 2))
        }
        binding?.let {
            ListenerRegistry.setOnClick(it.thirdView, PremiumClickListener(this, 3))
        }
        binding?.let {
            it.recyclerList.setAdapter(adapter)
        }

        binding?.let {
            it.recyclerList.setLayoutManager(LinearLayoutManager(this))
        }

        binding?.let {
            val application = AppHelper.application
            // 6 dp is converted to pixels for the bottom gap and truncated by toInt: at density
            // 2.625 it gives 15.75, stored as 15.
            it.recyclerList.addItemDecoration(
                SpacingItemDecoration(
                    mapOf(
                        Pair(
                            "SPACE_BOTTOM",
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6F,
                                resources.displayMetrics
                            ).toInt()
                        )
                    )
                )
            )
        }

        binding?.let {
            ListenerRegistry.setOnClick(it.secondView, PremiumClickListener(this, 4))
        }
    }
    override fun setupListeners() {
        // With products already loaded the adapter is filled once and the animation stopped; if it
        // already holds items the method returns here, so nothing below starts on that call. With
        // no products the animation keeps running and setup goes on.
        if (BillingManager.productList.isNotEmpty()) {
            if (adapter.items.isNotEmpty()) {
                return
            }
            // The cast to List<Nothing> only fits setData's parameter type; generics are erased,
            // so nothing is checked at runtime.
            adapter.setData(BillingManager.productList as List<Nothing>, emptyList())
            binding?.let {
                it.animationView.cancelAnimation()
                binding?.contentLayout?.visibility = View.GONE
            }
        }

        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            PremiumRestoreCoroutine(this@PremiumActivity).run()
        }

        // 加载对话框
        val dialog = StatusObserver(this)

        // Only an exact true shows the dialog; false and null both dismiss it.
        viewModel.loading.observe(this) { if (it == true) dialog.show() else dialog.dismiss() }

        // Login-state changes go to PremiumEventCallback with selector 1.
        AppHelper.collectInLifecycle(this, AppHelper.loginStateFlow) { PremiumEventCallback(this, 1)(it) }
    }

    val viewModel: ProductListAdapterHolder
        get() = viewModelLazy.value

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so the animation stops before the base class runs its
        // own teardown.
        binding?.animationView?.cancelAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        // A new Analytics registers "premium_pv" with PremiumEventCallback selector 0 and is
        // passed to sendAll, once per resume.
        Analytics().apply {
            register("premium_pv", PremiumEventCallback(this@PremiumActivity, 0))
            Analytics.sendAll(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in setupViews, where saved state takes precedence over the intent extra.
        outState.putString("type", premiumType)
    }

    override fun onStop() {
        super.onStop()
        Analytics().apply {
            // Sent on every onStop, including when the screen only goes to the background, with
            // PremiumEventCallback selector 2.
            register("premium_tab_leave", PremiumEventCallback(this@PremiumActivity, 2))
            Analytics.sendAll(this)
        }
    }
}
