/*
 * Binds Play Billing subscription products into a RecyclerView using one of two layouts, fixed
 * when the adapter is constructed. In list mode (viewType 0) the items are ProductDetails, each
 * matched to an OfferRequest config entry. In price mode (any other viewType) the items are
 * OfferRequest entries, each resolved to a product and offer through a map keyed
 * "productId_offerId_tag". The productInfo field holds whichever lookup the current mode reads at
 * bind time. Binding fills the title and price views from the offer's pricing phases and attaches
 * a click listener. selectedPosition tracks the highlighted row, is refreshed by the "select"
 * payload, and is read back by getSelectedPair using the same key format.
 */
package app.productlist

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.pack.deeply.words.R
import android.util.Log
import app.databinding.ItemPriceBinding
import app.databinding.ItemRowBinding
import app.instances.OfferRequest
import app.instances.purchasePrices
import pricing.PriceParts
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.round

class ProductListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called from list-mode binding whenever a row's config entry is marked selected and its offer
     * was found, so it fires again on every rebind of that row.
     */
    var onItemSelected: ((Pair<ProductDetails, SubscriptionOfferDetails>) -> Unit)? = null
    /**
     * Fixed for the adapter's lifetime: 0 means list mode and anything else means price mode. The
     * viewType argument of onCreateViewHolder is ignored in favour of this value.
     */
    private val viewType: Int
    /**
     * Starts at 0 by default, is -1 after the list constructor so no row is highlighted until
     * binding finds a selected entry, and in price mode is the index of the first selected offer.
     */
    var selectedPosition = 0
    /**
     * lateinit: the no-arg constructor leaves it unassigned, so setData has to run before
     * getItemCount or binding reads it.
     */
    lateinit var items: List<Any?>
    /**
     * In list mode this is a List of OfferRequest. When built by the two-list constructor it is a
     * Map from key to product/offer pair. Binding and getSelectedPair cast it unchecked to the
     * shape they expect.
     */
    private var productInfo: Any? = null

    /**
     * Price mode with neither items nor productInfo set; both are supplied later through setData.
     */
    constructor() {
        viewType = 1
    }

    constructor(list: ArrayList<ProductDetails>) {
        viewType = 0
        // Rows follow the order of this list, and each one looks up its own config entry at bind
        // time.
        this.items = list
        selectedPosition = -1
        // The shared purchasePrices config, which list-mode binding later casts to a List of
        // OfferRequest.
        productInfo = purchasePrices
    }

    /** Price mode over the offers of [offers], each shown with its product and offer from [products]. */
    constructor(products: List<ProductDetails>, offers: List<OfferRequest>) {
        // Items stay OfferRequest entries, so row count equals the number of requested offers,
        // including ones that find no product.
        viewType = 1
        items = offers
        // Builds the key map. For productId "pro", offerId "monthly" and tag "trial" the key is
        // "pro_monthly_trial". Offers whose product is missing, or that have no matching offer,
        // are dropped. toMap keeps the last pair when keys repeat.
        productInfo = offers.mapNotNull { o ->
            val product = products.firstOrNull { it.productId == o.productId } ?: return@mapNotNull null
            // The request's offerId is compared with the offer's basePlanId, and its tag with the
            // offer's offerId, where a null offerId counts as empty.
            product.subscriptionOfferDetails?.firstOrNull { it.basePlanId == o.offerId && (it.offerId ?: "") == o.tag }
                ?.let { "${o.productId}_${o.offerId}_${o.tag}" to (product to it) }
        }.toMap()
        // With no selected offer indexOfFirst returns -1, which is raised to 0, so the first row
        // starts highlighted.
        selectedPosition = offers.indexOfFirst { it.selected }.coerceAtLeast(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<OfferRequest>, infoList: List<Any?>) {
        this.items = list
        // List mode reads one SKU config entry per product row.
        this.productInfo = if (viewType == 0) purchasePrices else infoList
        // Redraws every row, because both the items and the lookup may have changed together.
        notifyDataSetChanged()
    }

    /**
     * Both branches count items; the count does not depend on how many entries productInfo
     * resolved.
     */
    override fun getItemCount() = when (viewType) {
        0 -> items.size
        else -> (items as ArrayList<*>).size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (this.viewType) {
            0 -> {
                // Inflating without a parent leaves the root with no LayoutParams. Setting them
                // here makes the row fill the list's width.
                val binding = ItemRowBinding.inflate(LayoutInflater.from(parent.context))
                binding.root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                ItemViewHolder(this, binding)
            }

            else -> {
                val binding = ItemPriceBinding.inflate(LayoutInflater.from(parent.context))
                binding.root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                PriceViewHolder(this, binding)
            }
        }

    /**
     * Full bind. The payload overload falls back to this when it receives no payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val holder = (holder as ItemViewHolder)
                val details = items[position] as ProductDetails
                // The shared config; a product with no entry in it returns below, and that row is
                // left unbound.
                val productInfo = holder.adapter.productInfo as List<OfferRequest>
                // The SKU config entry of this row's product (the config may list products in
                // another order than the details arrive).
                val id = productInfo.firstOrNull { it.productId == details.productId } ?: return
                holder.itemViewBinding.run {
                    // Same matching rule as the price-mode map: the entry's tag must equal the
                    // offer id (null as empty) and its offerId must equal the base plan id.
                    val offerDetails = details.subscriptionOfferDetails?.find {
                        (it.offerId ?: "") == id.tag && (it.basePlanId ?: "") == id.offerId
                    }
                    offerDetails?.apply {
                        val pricingInfo = this.pricingPhases.pricingPhaseList
                        titleView.text = id.title

                        // runCatching turns an empty phase list (index 0 throws) into an empty
                        // price.
                        priceView.text = runCatching {
                            pricingInfo[0].formattedPrice
                        }.getOrDefault("")

                        // With zero or one phase only the plain price and period are shown; with
                        // zero phases the text becomes "".
                        when (pricingInfo.size) {
                            0, 1 -> {
                                periodView.text = runCatching {
                                    "${pricingInfo[0].formattedPrice}/${
                                        formatPeriod(
                                            holder.adapter, pricingInfo[0].billingPeriod,
                                            root.context
                                        )
                                    }"
                                }.getOrDefault("")
                            }

                            else -> {
                                runCatching {
                                    // Offer ids containing "off" are shown as a discount, and
                                    // those containing "free" as a trial. Any other multi-phase
                                    // offer leaves the discount and period views as a recycled row
                                    // left them.
                                    if ((offerId?.contains("off") == true)) {
                                        val highestPricePhase = pricingInfo.maxBy { it.priceAmountMicros }
                                        val lowestPricePhase = pricingInfo.minBy { it.priceAmountMicros }
                                        // Micros are divided by 1,000,000 to get currency units;
                                        // the ratio below is the same either way.
                                        val savings = (highestPricePhase.priceAmountMicros - lowestPricePhase.priceAmountMicros).toFloat() / 1_000_000
                                        // Example: phases of 4,990,000 and 9,990,000 micros give
                                        // savings 5.0 and divisor 5.0 / 9.99 ≈ 0.5005.
                                        // round(50.05) is 50, so the label reads "50% OFF".
                                        val divisor = abs(
                                            savings / (highestPricePhase.priceAmountMicros.toFloat() / 1_000_000f)
                                        )
                                        val discountPercentage =
                                            round(divisor * 100).toFloat().toInt()
                                        discountView.text = "$discountPercentage% OFF"
                                        // The cheapest phase is shown as the current price. The
                                        // most expensive phase is struck through below as the
                                        // original price.
                                        periodView.text = "${lowestPricePhase.formattedPrice}/${
                                            formatPeriod(
                                                holder.adapter, lowestPricePhase.billingPeriod,
                                                root.context
                                            )
                                        }"

                                        val priceDiscountText =
                                            "${highestPricePhase.formattedPrice}/${
                                                formatPeriod(
                                                    holder.adapter, highestPricePhase.billingPeriod,
                                                    root.context
                                                )
                                            }"
                                        val spannableString = SpannableString(priceDiscountText)
                                        // The span covers the whole text, with no flags.
                                        spannableString.setSpan(
                                            StrikethroughSpan(),
                                            0,
                                            spannableString.length,
                                            0
                                        )
                                        originalPriceView.text = spannableString
                                        discountView.setBackgroundResource(R.drawable.shape_product_tag_discount)
                                    } else if ((offerId?.contains("free") == true)) {
                                        // Each free phase writes the trial label and each paid
                                        // phase writes periodView. When there are several of
                                        // either, the last one in phase order wins.
                                        for (pricingPhase in pricingInfo) {
                                            if (pricingPhase.priceAmountMicros == 0L) {
                                                discountView.text = root.context.getString(
                                                    R.string.free_trial,
                                                    formatPeriod(
                                                        holder.adapter, pricingPhase.billingPeriod,
                                                        root.context
                                                    )
                                                )
                                                discountView.setBackgroundResource(R.drawable.shape_product_tag)
                                            } else {
                                                periodView.text = "${pricingPhase.formattedPrice}/${
                                                    formatPeriod(
                                                        holder.adapter, pricingPhase.billingPeriod,
                                                        root.context
                                                    )
                                                }"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Selection comes from the config entry rather than from selectedPosition, so
                    // this overwrites whatever position was recorded earlier.
                    if (id.selected) {
                        holder.adapter.selectedPosition = position
                        root.isSelected = true
                        // The callback needs a non-null offer; the highlight is applied even when
                        // no offer matched.
                        if (offerDetails != null) {
                            holder.adapter.onItemSelected?.invoke(details to offerDetails)
                        }
                    }

                    root.setOnClickListener(
                        ItemClickListener(
                            holder.adapter,
                            position,
                            offerDetails,
                            id,
                            details
                        )
                    )
                }
            }

            else -> {
                val holder = (holder as PriceViewHolder)
                // Guards against a position past the end of items.
                if (position >= items.size) return
                val offerInfo = items[position] as OfferRequest
                // Same key format the constructor used to build the map.
                val productKey = "${offerInfo.productId}_${offerInfo.offerId}_${offerInfo.tag}"
                val productInfoMap =
                    holder.adapter.productInfo as Map<String, Pair<ProductDetails, SubscriptionOfferDetails>>

                // An offer with no resolved product is logged and left unbound.
                val pair = productInfoMap[productKey] ?: run {
                    Log.w("ProductListAdapter", "找不到匹配的ProductDetails: $productKey")
                    return
                }
                val (productDetail, offerDetail) = pair

                with(holder.itemViewBinding) {
                    titleView.text = offerInfo.title

                    val formattedPrice = runCatching {
                        offerDetail.pricingPhases.pricingPhaseList[0].formattedPrice
                    }.getOrElse { "" }
                    // Splits the formatted price into currency, integer and fraction text. Example
                    // "$4.99": the digits run over "4.99", the locale separator '.' sits at index
                    // 1, so the integer is "4", the fraction is ".99" (the separator stays in the
                    // fraction), and "$" becomes a prefix currency.
                    val priceParts = if (formattedPrice.isNotEmpty()) {
                        val firstDigitIndex = formattedPrice.indexOfFirst { it.isDigit() }
                        val lastDigitIndex = formattedPrice.indexOfLast { it.isDigit() }

                        // With no digits at all, the whole string is shown as the currency and the
                        // number fields are empty.
                        if (firstDigitIndex == -1 || lastDigitIndex == -1 || lastDigitIndex < firstDigitIndex) {
                            PriceParts(formattedPrice, "", "", isPrefix = true)
                        } else {
                            val preNumericPart = formattedPrice.substring(0, firstDigitIndex)
                            val numericRange = firstDigitIndex..lastDigitIndex
                            val numericPart = formattedPrice.substring(numericRange)
                            val postNumericPart = formattedPrice.substring(lastDigitIndex + 1)

                            val locale = Locale.getDefault()
                            val decimalSymbols = DecimalFormatSymbols(locale)
                            val decimalSeparator = decimalSymbols.decimalSeparator
                            var separatorIndex = numericPart.indexOf(decimalSeparator)
                            // Example: "4,99 €" under a locale whose separator is '.'. The scan
                            // starts at index 2 ('9'), then finds ',' at index 1 with digits on
                            // both sides, giving integer "4" and fraction ",99". The loop stops
                            // before index 0 because it needs a digit on each side.
                            if (separatorIndex < 0) {
                                // 找不到本地小数分隔符时，取夹在两个数字之间的最后一个非数字字符
                                var i = numericPart.length - 2
                                var found: Int? = null
                                while (i > 0) {
                                    if (!numericPart[i].isDigit())
                                        if (numericPart[i - 1].isDigit())
                                            if (numericPart[i + 1].isDigit()) {
                                                found = i
                                                break
                                            }
                                    i--
                                }
                                separatorIndex = found ?: -1
                            }

                            val integerPart = if (separatorIndex >= 0) {
                                numericPart.substring(0, separatorIndex)
                            } else {
                                numericPart
                            }
                            val fractionPart = if (separatorIndex >= 0) {
                                numericPart.substring(separatorIndex)
                            } else {
                                ""
                            }

                            // Text before the first digit marks a prefix currency. Otherwise any
                            // text after the last digit, such as " €" with its space, is the
                            // currency.
                            val isPrefix = preNumericPart.isNotEmpty()
                            val currency = if (isPrefix) preNumericPart else postNumericPart

                            PriceParts(currency, integerPart, fractionPart, isPrefix)
                        }
                    } else {
                        PriceParts("", "", "", isPrefix = true)
                    }
                    currencyView.text = priceParts.currency
                    integerView.text = priceParts.integerPart
                    fractionView.text = priceParts.fractionPart
                    val pricingInfo = offerDetail.pricingPhases.pricingPhaseList
                    // A single phase (or none, caught to "") shows its price and period via
                    // formatPeriodText.
                    if (pricingInfo.size <= 1) {
                        priceView.text = runCatching {
                            "${pricingInfo[0].formattedPrice}/${
                                formatPeriodText(
                                    holder.adapter, pricingInfo[0].billingPeriod, root.context
                                )
                            }"
                        }.getOrDefault("")
                    } else {
                        // Multi-phase display is delegated to the holder. A failure there is only
                        // logged, so the rest of the row still binds.
                        runCatching {
                            when {
                                offerDetail.offerId?.contains("off") == true ->
                                    holder.bindDiscount(pricingInfo)

                                offerDetail.offerId?.contains("free") == true ->
                                    holder.bindSummary(pricingInfo)
                            }
                            // 其他情况不显示价格信息
                        }.onFailure {
                            Log.w("ProductListAdapter", "处理多价格阶段时出错")
                        }
                    }

                    // Unlike list mode, the highlight here follows selectedPosition rather than
                    // the config's selected flag.
                    root.isSelected = holder.adapter.selectedPosition == position
                    root.setOnClickListener(
                        ItemClickListener(
                            holder.adapter, position, offerInfo, productDetail, pair
                        )
                    )
                }
            }
        }
    }

    /**
     * Partial bind: the "select" payload only toggles the highlight and skips the price work. Any
     * other payload does nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (viewType) {
            0 -> {
                val holder = (holder as ItemViewHolder)
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    for (payload in payloads) {
                        if (payload == "select") {
                            holder.itemViewBinding.root.isSelected = selectedPosition == position
                        }
                    }
                }
            }

            else -> {
                val holder = (holder as PriceViewHolder)
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    for (payload in payloads) {
                        if (payload == "select") {
                            holder.itemViewBinding.root.isSelected = selectedPosition == position
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Maps ISO 8601 billing period strings, as used by Play Billing, to localized text.
         * Periods not listed fall through to a literal "Unknown period" string. Used by list-mode
         * rows.
         */
        private fun formatPeriod(
            adapter: ProductListAdapter,
            period: String?,
            context: Context
        ): String =
            when (period) {
                "P1D" -> {
                    context.getString(R.string.day)
                }

                "P1W" -> {
                    context.getString(R.string.week)
                }

                "P7D" -> {
                    context.getString(R.string.days, "7")
                }

                "P2W" -> {
                    context.getString(R.string.weeks, "2")
                }

                "P1M" -> {
                    context.getString(R.string.month)
                }

                "P3M" -> {
                    context.getString(R.string.months, "3")
                }

                "P6M" -> {
                    context.getString(R.string.months, "6")
                }

                "P1Y" -> {
                    context.getString(R.string.year)
                }

                "P2Y" -> {
                    context.getString(R.string.years, "2")
                }

                "P3D" -> {
                    context.getString(R.string.days, "3")
                }

                else -> {
                    "Unknown period: $period"
                }
            }

        /**
         * Same mapping as formatPeriod, but visible outside the companion; price mode uses it for
         * single-phase offers.
         */
        fun formatPeriodText(
            adapter: ProductListAdapter,
            period: String?,
            context: Context
        ): String =
            when (period) {
                "P1D" -> {
                    context.getString(R.string.day)
                }

                "P1W" -> {
                    context.getString(R.string.week)
                }

                "P7D" -> {
                    context.getString(R.string.days, "7")
                }

                "P2W" -> {
                    context.getString(R.string.weeks, "2")
                }

                "P1M" -> {
                    context.getString(R.string.month)
                }

                "P3M" -> {
                    context.getString(R.string.months, "3")
                }

                "P6M" -> {
                    context.getString(R.string.months, "6")
                }

                "P1Y" -> {
                    context.getString(R.string.year)
                }

                "P2Y" -> {
                    context.getString(R.string.years, "2")
                }

                "P3D" -> {
                    context.getString(R.string.days, "3")
                }

                else -> {
                    "Unknown period: $period"
                }
            }
    }

    /**
     * Returns the product and offer for the highlighted row. It returns null when the position is
     * out of range, the item is null, or the key has no map entry.
     */
    fun getSelectedPair(): Pair<ProductDetails, SubscriptionOfferDetails>? {
        if (selectedPosition < 0 || selectedPosition >= items.size) {
            return null
        }

        val offerInfo = items[selectedPosition] as OfferRequest? ?: return null

        // Rebuilt in the same format as the constructor's keys so the lookup hits the same entry.
        val productKey = "${offerInfo.productId}_${offerInfo.offerId}_${offerInfo.tag}"

        @Suppress("UNCHECKED_CAST")
        val productInfoMap = productInfo as Map<String, Pair<ProductDetails, SubscriptionOfferDetails>>

        return productInfoMap[productKey]
    }
}
