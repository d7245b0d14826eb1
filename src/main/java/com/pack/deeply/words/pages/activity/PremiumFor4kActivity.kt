/*
 * Shows a trial purchase screen. It follows the same flow as the other premium screens: an
 * animation overlay that hides after ten seconds, an agreement dialog from the footer, and an
 * offer card with its own click handler. Billing results go to BillingManager.purchaseListener,
 * which is set to a PurchaseResultHandler built with this activity and 3. Each emission of
 * productsListFlow reruns loadPremiumPrices, and billingStatusLiveData shows or hides a
 * StatusObserver. The detail link picks one of two pages from a stored flag bit.
 */
package com.pack.deeply.words.pages.activity

import app.purchase.EventTracker as Analytics
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.databinding.LottieDetailBinding
import app.databinding.LayoutDialogUserAgreementBinding
import app.premium.DiscountViewModel
import app.purchase.BillingManager
import app.callbacks.PurchaseResultHandler
import app.callbacks.PremiumFor4kClickHandler
import app.callbacks.loadPremiumPrices
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.dialog.StatusObserver
import kotlinx.coroutines.launch

class PremiumFor4kActivity : BaseActivity<LottieDetailBinding>(){


    /**
     * Public and null until code outside this file assigns it. It pairs a product with one of that
     * product's subscription offers.
     */
    var selectedOption: Pair<com.android.billingclient.api.ProductDetails, com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails>? = null
    /**
     * Built lazily by viewModels and scoped to this activity; first created when the viewModel
     * getter is read.
     */
    private val viewModelDelegate = viewModels<DiscountViewModel>()

    companion object {
        const val DEFAULT_STATE = 0

        // Maps an ISO 8601 billing period to a label, for example "P6M" gives
        // getString(R.string.months, "6"). Here "P1W" uses the single-week label. Null or any
        // other value returns a fixed English text with the raw period in it.
        fun PremiumFor4kActivity.getPeriodName(period: String?): String {
            return when (period) {
                "P1D" -> getString(R.string.day)
                "P3D" -> getString(R.string.days, "3")
                "P7D" -> getString(R.string.days, "7")
                "P1W" -> getString(R.string.week)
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
    override fun inflateBinding(): LottieDetailBinding {
        return LottieDetailBinding.inflate(layoutInflater)
    }

    override fun applyWindowInsets() {
        // When binding is null, no inset listener is installed.
        binding?.let { rootBinding ->
            ViewCompat.setOnApplyWindowInsetsListener(rootBinding.root) { view, windowInsets ->
                val statusBarInsets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())

                // Pads left, top and right by the status bar insets and leaves the bottom at 0.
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
        Analytics.track("ph_trial_pv", null)
    }

    /** Subscribe UI to ViewModel.  */
    override fun observeViewModel() {
        lifecycleScope.launch {
            // Collection ends with the activity's lifecycle. The state is ignored, and each
            // emission just reruns loadPremiumPrices with the coroutine's receiver.
            viewModel.productsListFlow.collect { state ->
                loadPremiumPrices(this)
            }
        }

        val statusObserver = StatusObserver(this)
        // Only true shows the status observer; false and null dismiss it.
        viewModel.billingStatusLiveData.observe(this) { status ->
            if (status == true) statusObserver.show() else statusObserver.dismiss()
        }
    }

    val viewModel get() = viewModelDelegate.value


    /** Setup click listeners and other UI elements.  */
    override fun setupViews(bundle:Bundle?) {


        // When binding or animationView is null, no animation starts and the container keeps its
        // layout visibility.
        binding?.animationView?.let { animationView ->
            binding?.linearContainer?.visibility = View.VISIBLE

            animationView.setAnimation("refresh.json")
            animationView.setImageAssetsFolder("images/")

            animationView.playAnimation()
            animationView.resumeAnimation()

            // After 10000 ms the animation is cancelled and the container hidden, whatever the
            // view model has emitted.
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

                            startDomainWebActivity(this@PremiumFor4kActivity, UserPrivacyDomain().domain,"")

                        })

                        // Runs after debugApplication returns, so every tap closes the dialog.
                        safeDismiss(d)
                    }

                })

        }



        // Replaces the shared listener, so purchase results go to whichever screen assigned it
        // last.
        BillingManager.purchaseListener = PurchaseResultHandler(this, 3)
        // The offer card buys the selected offer.
        binding?.contentRoot?.setOnClickListener(PremiumFor4kClickHandler(this, 1))

        binding?.detailView?.setOnClickListener {


            debugApplication({

            },{
                // Only bit 0x2 of the stored number decides the page. For example, 6 and 2 is 2,
                // which opens the first address, while 4 and 2 is 0, which opens the second.
                val adTimesNumber = MySharePrefs.get(this@PremiumFor4kActivity).getAdTimesNumber()
                val url = if (!(adTimesNumber and 0x2).equals(0)) {
                    "https://terms.example"
                } else {
                    "https://site.example"
                }
                startDomainWebActivity(this@PremiumFor4kActivity, url,"")

            })


        }

        binding?.valueView?.setOnClickListener {
            // Closes the dialog tagged "PaymentDetailDialog" before finishing the activity.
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
