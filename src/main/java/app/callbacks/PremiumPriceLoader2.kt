/*
 * Fills the premium screen's price area from a subscription query. It fetches details for one
 * product, picks a specific base plan and offer, and derives a discounted price, a struck-through
 * full price and a rounded percent-off label from the offer's pricing phases. The chosen product
 * and offer are saved in selectedOption, which is read later when a paid purchase is tracked. If
 * the query returns nothing or the offer is not found, the price views are left unchanged, but the
 * animation view is still scheduled for the delayed runnable.
 */
package app.callbacks

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.purchase.BillingManager
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity.Companion.getPeriodName
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

suspend fun PremiumFor4kActivity.loadPremiumPrices(
    scope: CoroutineScope
) {
    // Suspends until the billing query returns; only the first product in the result is used.
    val details = BillingManager.querySubscriptionDetails(
        "vip_year_a"
    )
    details.takeIf { it.size > 0 }?.let { list ->
        list[0].subscriptionOfferDetails?.find {
            it.basePlanId == "vip-year"
                    && it.offerId == "year50off"
        }?.apply {
            selectedOption = list[0] to this
            val phases = pricingPhases.pricingPhaseList
            // The cheapest phase is shown as the offer price and the dearest as the regular price;
            // with a single phase both are the same, which gives "0% OFF".
            val cheapestPhase = phases.minBy { it.priceAmountMicros }
            val dearestPhase = phases.maxBy { it.priceAmountMicros }
            val nameStr = getPeriodName(
                phases[0].billingPeriod
            )
            binding?.captionView?.text = "${cheapestPhase.formattedPrice}/$nameStr"
            val spanString = SpannableString("${dearestPhase.formattedPrice}/$nameStr")
            spanString.setSpan(
                StrikethroughSpan(),
                0,
                spanString.length,
                0
            )
            binding?.subtitleView?.text =
                spanString
            // Micros are divided by 1,000,000 to get currency units; for example, 59990000 and
            // 29990000 give a saving of 30.0.
            val savedAmount =
                (dearestPhase.priceAmountMicros - cheapestPhase.priceAmountMicros) / 1000000f
            // Continuing the example, 30.0 / 59.99 × 100 ≈ 50.008.
            val savedPercent =
                (abs(savedAmount / (dearestPhase.priceAmountMicros / 1000000f)) * 100)
            // Math.rint rounds to the nearest whole number, with ties going to even, so 50.008
            // becomes 50 and the label reads "50% OFF".
            val percentOff = Math.rint(savedPercent.toDouble()).toFloat().toInt()
            val offText = "$percentOff% OFF"
            val offSpan = SpannableString(offText)
            // In "50% OFF" the word OFF starts at index 4, which is where the typeface span
            // begins.
            val index = runCatching { offText.indexOf("OFF") }.getOrDefault(0)
            offSpan.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        this@loadPremiumPrices,
                        R.font.segoe_mdl2_assets
                    )!!
                ),
                index,
                offText.length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding?.labelView?.text = offSpan
            binding?.statusView?.visibility = View.VISIBLE
            binding?.labelView?.setBackgroundResource(R.drawable.super_thumbnail_image_background)
            binding?.statusView?.text =
                getString(
                    R.string.premium_dialog_good_caption,
                    cheapestPhase.formattedPrice
            )
            binding?.valueView?.text = getString(R.string.premium_dialog_product_caption)
            binding?.contentRoot?.visibility = View.VISIBLE
        }
    }
    // This runs whether or not the offer was found, posting HideLottieRunnable with mode 1 to run
    // 1000 ms later on the view.
    binding?.animationView?.let { view ->
        view.postDelayed(
            HideLottieRunnable(
                view,
                this@loadPremiumPrices,
                1
            ),
            1000
        )
    }
}
