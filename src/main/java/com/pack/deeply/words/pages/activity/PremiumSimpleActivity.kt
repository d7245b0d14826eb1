/*
 * A subscription screen that starts an offer load, plays a short intro animation and routes all
 * taps and purchase results to shared handlers. The premium type comes from the saved state or the
 * launching intent. An offer request is built from a remote JSON string and loaded on the IO
 * dispatcher. Four views get a PremiumClickListener, each with its own index from 0 to 3, and a
 * PurchaseResultHandler becomes the billing manager's pending callback. The view model's status
 * LiveData drives a StatusObserver, while premiumType and pendingPair are public and mutable, so
 * code holding this activity can read and set them.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.core.view.WindowInsetsCompat
import ui.activity.BaseActivity
import app.purchase.BillingManager
import app.purchase.RemoteUtils
import app.callbacks.PremiumClickListener2 as PremiumClickListener
import app.callbacks.PremiumOfferLoader
import app.callbacks.PurchaseResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.databinding.PremiumSimpleBinding
import app.dialog.StatusObserver
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import app.instances.OfferRequest
import org.json.JSONObject
import app.premium.DiscountViewModel

class PremiumSimpleActivity : BaseActivity<PremiumSimpleBinding>() {

    override fun inflateBinding(): PremiumSimpleBinding =
        PremiumSimpleBinding.inflate(layoutInflater)

    /**
     * Only status-bar insets are applied. Left, top and right become padding and the bottom stays
     * 0. The insets are returned unconsumed, so child views still receive them.
     */
    override fun applyWindowInsets() {
        binding?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(
                root.root
            ) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.setPadding(bars.left, bars.top, bars.right, 0)
                insets
            }
        }
    }

    override fun initData() {
        val statusObserver =
            StatusObserver(this)
        // The observer is bound to this activity's lifecycle. True shows the status view; false or
        // null dismisses it.
        viewModel.statusLiveData.observe(
            this,
            { if (it == true) statusObserver.show() else statusObserver.dismiss() }
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // a saved state only takes the type from the bundle, never from the intent
        premiumType =
            if (savedInstanceState != null) {
                // A bundle without a "type" entry gives "", not null.
                savedInstanceState.getString("type") ?: ""
            } else {
                intent.getStringExtra("type") ?: ""
            }


        // A failure in getSimpleSku or in JSON parsing makes the request null, and the loader
        // still runs with that null. optString gives "" for absent keys, and the key "Plan" is
        // read with a capital P. The arguments are passed in the order id, plan, period, offer,
        // not the order in which they are read.
        Unit
            .runCatching {
                val json =
                    JSONObject(
                        RemoteUtils.getSimpleSku()
                    )
                val id = json.optString("id")
                val period = json.optString("period")
                val plan = json.optString("Plan")
                val offer = json.optString("offer")
                OfferRequest(
                    true,
                    id,
                    plan,
                    period,
                    offer
                )
            }
            .getOrNull()
            .let { request ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // The launch runs in lifecycleScope, so it is cancelled when the activity is
                    // destroyed.
                    PremiumOfferLoader(request, this@PremiumSimpleActivity).load()
                }
            }

        binding?.let {
            it.animationLayout.visibility = View.VISIBLE

            val animationView = it.animationView

            // The animation is loaded from the assets file refresh.json, with its images taken
            // from the images/ asset folder.
            animationView.setAnimation("refresh.json")
            animationView.setImageAssetsFolder("images/")
            animationView.playAnimation()
            animationView.resumeAnimation()

            // After 5000 ms the animation stops and its layout is hidden. The callback reads
            // binding again at that point, when it may be null.
            animationView.postDelayed(
                {
                    animationView.cancelAnimation()
                    binding?.animationLayout?.visibility = View.GONE
                },
                5000L
            )

        }

        binding
            ?.primaryButton
            ?.setOnClickListener(
                PremiumClickListener(this, 0)
            )


        binding
            ?.secondaryButton
            ?.setOnClickListener(
                PremiumClickListener(this, 1)
            )


        // This is a plain assignment, so it replaces any callback set before this screen.
        BillingManager.pendingCallback =
            PurchaseResultHandler(this, 4)

        binding
            ?.backButton
            ?.setOnClickListener(
                PremiumClickListener(this, 2)
            )


        binding
            ?.actionText
            ?.setOnClickListener(
                PremiumClickListener(this, 3)
            )
    }



    /**
     * Set in setupViews; it is "" when neither the bundle nor the intent carries a type.
     */
    var premiumType =
        ""
    var pendingPair: Pair<ProductDetails, SubscriptionOfferDetails>? =
        null

    val viewModel: DiscountViewModel by viewModels()

    companion object {
        const val defaultIndex =
            0
    }

}
