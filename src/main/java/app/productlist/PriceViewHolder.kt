/*
 * Fills a price row from Google Play Billing pricing phases. It shows either a discount against
 * the most expensive phase or a phase-by-phase summary. Both bind methods write to priceView and
 * discountView, and both use the adapter's formatPeriodText to turn a billing period into text.
 */
package app.productlist

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pack.deeply.words.R
import app.databinding.ItemPriceBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder
import com.android.billingclient.api.ProductDetails.PricingPhase
import kotlin.math.abs
import kotlin.math.round as rint

/**
 * These are short names for the phase's price in micros (millionths of the currency unit) and for
 * its billing period string.
 */
private val PricingPhase.priceMicros get() = priceAmountMicros
private val PricingPhase.period get() = billingPeriod

class PriceViewHolder(
    val adapter: ProductListAdapter,
    val itemViewBinding: ItemPriceBinding
) : ItemHolder(itemViewBinding.root as ConstraintLayout) {
    // Shows the cheapest phase against the most expensive one, crossed out, with the saving in percent
    fun bindDiscount(pricingPhases: List<PricingPhase>) {
        // maxBy and minBy throw NoSuchElementException on an empty list, so at least one phase is
        // required. With a single phase, both pick it and the discount is 0%.
        val highestPricingPhase = pricingPhases.maxBy { it.priceMicros }
        val lowestPricingPhase = pricingPhases.minBy { it.priceMicros }

        val highestPrice = highestPricingPhase.priceMicros

        // For example, a highest price of 10,000,000 micros and a lowest of 7,500,000 give 2.5 /
        // 10 = 0.25, shown as 25%. If every phase is free, 0f / 0f is NaN and the text becomes 0%.
        val discount = abs((highestPrice - lowestPricingPhase.priceMicros) / 1_000_000f / (highestPrice / 1_000_000f))
        // round sends halves to the even integer, so a discount of 0.125 shows as 12%, not 13%.
        val discountRoundUp = rint(discount * 100).toInt()

        val span = SpannableString("${highestPricingPhase.formattedPrice}")
        span.setSpan(StrikethroughSpan(), 0, span.length, 0)

        val discountView = itemViewBinding.discountView as AppCompatTextView
        discountView.text =
            "$discountRoundUp% OFF"

        (itemViewBinding.priceView as AppCompatTextView).text =
            "${lowestPricingPhase.formattedPrice}/${
                ProductListAdapter.formatPeriodText(adapter, 
                    lowestPricingPhase.period,
                    (itemViewBinding.root as ConstraintLayout).context
                )
            }"

        (itemViewBinding.originalPriceView as AppCompatTextView).text = span

        (itemViewBinding.discountView as AppCompatTextView).setBackgroundResource(R.drawable.pill_correct)
    }

    /**
     * Each phase overwrites one view. A free phase puts the "free for" text and the section pill
     * on discountView, and a paid phase sets priceView, so when there are several paid phases the
     * last one wins.
     */
    fun bindSummary(pricingPhases: List<PricingPhase>) {
        pricingPhases.forEach {
            val price = it.priceMicros
            val period = it.period
            if (price == 0L) {
                val discountView = itemViewBinding.discountView as AppCompatTextView
                val applicationContext = (itemViewBinding.root as ConstraintLayout).context
                discountView.text =
                    applicationContext.getString(R.string.free_for, ProductListAdapter.formatPeriodText(adapter, 
                        period,
                        (itemViewBinding.root as ConstraintLayout).context
                    ))
                (itemViewBinding.discountView as AppCompatTextView).setBackgroundResource(R.drawable.pill_section)
            } else {
                (itemViewBinding.priceView as AppCompatTextView).text =
                    "${it.formattedPrice}/${
                        ProductListAdapter.formatPeriodText(adapter, 
                            period,
                            (itemViewBinding.root as ConstraintLayout).context
                        )
                    }"
            }
        }
    }
}
