/*
 * Shows a subscription purchase screen. A looping animation plays over a container that is hidden
 * again after ten seconds. The footer opens an agreement dialog whose button opens a web page, and
 * the offer card and close icon get their click handlers. Billing results go to
 * BillingManager.purchaseListener, which is set to a PurchaseResultHandler built with this
 * activity and 2. Each emission of the view model's productsListFlow reruns LoadVipYearOffer, and
 * billingStatusLiveData shows or hides a StatusObserver.
 */
package com.pack.deeply.words.pages.activity

import app.purchase.EventTracker as Analytics
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.databinding.LottieScrollBinding
import app.databinding.LayoutDialogUserAgreementBinding
import app.premium.DiscountViewModel
import app.purchase.BillingManager
import app.callbacks.PurchaseResultHandler
import app.callbacks.PremiumBuyClickListener
import app.callbacks.LoadVipYearOffer
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.dialog.StatusObserver
import kotlinx.coroutines.launch

class PremiumBuyActivity : BaseActivity<LottieScrollBinding>(){


    /**
     * Public and null until code outside this file assigns it. It pairs a product with one of that
     * product's subscription offers.
     */
    var selectedOption: Pair<com.android.billingclient.api.ProductDetails, com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails>? = null
    /**
     * viewModels builds the view model lazily and scopes it to this activity. It is first created
     * when the viewModel getter is read.
     */
    private val viewModelDelegate = viewModels<DiscountViewModel>()

    companion object {
        const val DEFAULT_STATE = 0

        // Maps an ISO 8601 billing period to a label, for example "P3M" gives
        // getString(R.string.months, "3"). "P7D" and "P1W" both give the seven-days label. Null or
        // any other value returns a fixed English text with the raw period in it, not a resource
        // string.
        fun PremiumBuyActivity.getPeriodName(period: String?): String {
            return when (period) {
                "P1D" -> getString(R.string.day)
                "P3D" -> getString(R.string.days, "3")
                "P7D" -> getString(R.string.days, "7")
                "P1W" -> getString(R.string.days, "7")
                "P2W" -> getString(R.string.weeks, "2")
                "P1M" -> getString(R.string.month)
                "P3M" -> getString(R.string.months, "3")
                "P6M" -> getString(R.string.months, "6")
                "P1Y" -> getString(R.string.year)
                "P2Y" -> getString(R.string.years, "2")
                else -> "Unknown period: $period"
            }
        }

    }
    override fun inflateBinding(): LottieScrollBinding {
        return LottieScrollBinding.inflate(layoutInflater)
    }

    override fun applyWindowInsets() {
        // When binding is null, no inset listener is installed.
        binding?.let { rootBinding ->
            ViewCompat.setOnApplyWindowInsetsListener(rootBinding.root) { view, windowInsets ->
                val statusBarInsets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())

                // Pads only the left, top and right edges by the status bar insets. The bottom
                // stays 0, so nothing is reserved below the content.
                view.setPadding(
                    statusBarInsets.left,
                    statusBarInsets.top,
                    statusBarInsets.right,
                    0
                )

                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every return to the foreground, so one visit can log several page views.
        Analytics.track("ph_pay_pv", null)
    }

    /** Subscribe UI to ViewModel.  */
    override fun observeViewModel() {
        // Collection is tied to lifecycleScope and ends with the activity. The emitted state is
        // ignored, and each emission only reruns LoadVipYearOffer.
        lifecycleScope.launch {
            viewModel.productsListFlow.collect { state ->
                LoadVipYearOffer(this@PremiumBuyActivity).run()
            }
        }

        val statusObserver = StatusObserver(this)
        // Only true shows the status observer; false and null both dismiss it.
        viewModel.billingStatusLiveData.observe(this) { status ->
            if (status == true) statusObserver.show() else statusObserver.dismiss()
        }
    }

    val viewModel get() = viewModelDelegate.value


    /** Setup click listeners and other UI elements.  */
    override fun setupViews(bundle:Bundle?) {


        // When binding or animationView is null, the animation never starts and the container
        // keeps its layout visibility.
        binding?.animationView?.let { animationView ->
            binding?.linearContainer?.visibility = View.VISIBLE

            animationView.setAnimation("refresh.json")
            animationView.setImageAssetsFolder("images/")

            animationView.playAnimation()
            animationView.resumeAnimation()

            // After 10000 ms the animation is cancelled and the container is hidden, regardless of
            // what the view model has emitted by then.
            animationView.postDelayed({
                animationView.cancelAnimation()
                binding?.linearContainer?.visibility = View.GONE
            }, 10000L)
        }

        binding?.footerView?.setOnClickListener {
            showCustomDialog(
                factory = { activity, container, isAttached ->
                    LayoutDialogUserAgreementBinding.inflate(
                        activity.layoutInflater,
                        container,
                        isAttached
                    )
                }, onReady = { d, b ->
                    b.statusView.setOnClickListener {


                        // Only the second lambda has a body, which opens the privacy page.
                        debugApplication({

                        },{

                            startDomainWebActivity(this@PremiumBuyActivity, UserPrivacyDomain().domain,"")

                        })

                        // Runs after debugApplication returns, so the dialog closes on every tap
                        // of its button.
                        safeDismiss(d)
                    }

                })

        }



        // Replaces the shared listener on BillingManager, so purchase results go to whichever
        // screen assigned it last.
        BillingManager.purchaseListener = PurchaseResultHandler(this, 2)
        // The offer card buys the selected offer.
        binding?.layoutRoot?.setOnClickListener(PremiumBuyClickListener(this, 1))

        binding?.statusView?.setOnClickListener {
            val userMessageUrl = UserAgreementDomain().domain

            debugApplication({

            },{

                startDomainWebActivity(this@PremiumBuyActivity, userMessageUrl,"")

            })
        }

        binding?.iconView?.setOnClickListener {
            // Closes the dialog tagged "PaymentDetailDialog" before finishing, so it does not
            // outlive the screen.
            safeDismissByTag("PaymentDetailDialog")
            safeFinish()
        }

    }

    override fun onDestroy() {
        // Stops the animation before the base class tears down the activity.
        binding?.animationView?.cancelAnimation()
        super.onDestroy()
    }


}
