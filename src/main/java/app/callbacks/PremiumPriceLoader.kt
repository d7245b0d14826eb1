/*
 * Fills the premium screen's trial, date and price texts from the offer held in
 * activity.pendingPair, then stops the loading animation. The cheapest pricing phase supplies the
 * period label and currency code, while the most expensive phase supplies the displayed price and
 * a per-day figure. Every view is reached through the nullable binding, so a missing binding skips
 * that text instead of failing. When pendingPair or its offer is null, only the animation step
 * runs.
 */
package app.callbacks

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.common.AppHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PremiumPriceLoader(private val activity: PremiumSimpleActivity) {
    suspend fun load(): LottieAnimationView? {
        activity.pendingPair?.second?.let { offer ->
            val maxPricePhase = offer.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }
            val minPricePhase = offer.pricingPhases.pricingPhaseList.minBy { it.priceAmountMicros }

            // Maps the ISO 8601 period code to a label, e.g. "P1W" becomes "1" plus the weeks
            // string, while multi-unit codes go through the plural resource; unknown codes show
            // the raw code.
            val minPeriod = when (minPricePhase.billingPeriod) {
                "P7D" -> activity.getString(R.string.date_subscription_duration_days_plural, "7") // 7天
                "P1W" -> "1${activity.getString(R.string.date_subscription_duration_weeks)}" // 1周
                "P2W" -> activity.getString(R.string.date_subscription_duration_weeks_plural, "2") // 2周
                "P1M" -> "1${activity.getString(R.string.date_subscription_duration_months)}" // 1个月
                "P3M" -> activity.getString(R.string.date_subscription_duration_months_plural, "3") // 3个月
                "P6M" -> activity.getString(R.string.date_subscription_duration_months_plural, "6") // 6个月
                "P3D" -> activity.getString(R.string.date_subscription_duration_days_plural, "3") // 3天
                "P1D" -> "1${activity.getString(R.string.date_subscription_duration_days)}" // 1天
                "P1Y" -> "1${activity.getString(R.string.date_subscription_duration_years)}" // 1年
                "P2Y" -> activity.getString(R.string.date_subscription_duration_years_plural, "2") // 2年
                else -> "Unknown period: ${minPricePhase.billingPeriod}" // 未知周期
            }

            // 对应语言的环境日期
            runCatching {
                // Picks the supported locale whose language equals the app language; any exception
                // in this block leaves all four free-trial texts unchanged.
                val languageSetting = AppHelper.supportedLanguages.firstOrNull { it.locale.language == AppHelper.appLanguage }
                // 计算三天后的日期
                val threeDaysLater = LocalDate.now().plusDays(3)
                // 四天后的日期
                val fourDaysLater = LocalDate.now().plusDays(4)
                // 定义日期格式化器（使用本地化格式）
                val formatter = DateTimeFormatter.ofPattern("MMM d", languageSetting?.locale)

                // The title embeds the period label built above.
                activity.binding?.tvFreeTitle?.text =  activity.getString(R.string.premium_free_title, minPeriod)
                // The start date is three days from today; each date format falls back to an empty
                // string on failure.
                activity.binding?.tvFreeStartDate?.text = activity.getString(R.string.premium_free_start_date, runCatching { threeDaysLater.format(formatter) }.getOrDefault(""))
                // Both this title and the billing description use the date four days from today.
                activity.binding?.tvFreeTodayTitle?.text = activity.getString(R.string.premium_free_today_title, runCatching { fourDaysLater.format(formatter) }.getOrDefault(""))
                activity.binding?.tvBillingDescription?.text = activity.getString(R.string.manual_billing_description1, minPeriod, runCatching { fourDaysLater.format(formatter) }.getOrDefault(""))
            }

            // Integer micros are divided by 365 before converting to float, e.g. 36,500,000 gives
            // 100,000, then 0.1, shown as "0.10" after the lowest phase's currency code.
            val priceString = minPricePhase.priceCurrencyCode + " " + (maxPricePhase.priceAmountMicros / 365 / 1000000f).let { "%.2f".format(it) }
            val spannableString = SpannableString(activity.getString(R.string.purchase_description, priceString))
            val color = ForegroundColorSpan(activity.getColor(R.color.primary))
            // The colored span runs from the first occurrence of priceString to the end of its
            // last occurrence in the formatted text.
            spannableString.setSpan(color, spannableString.indexOf(priceString), spannableString.lastIndexOf(priceString) + priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Shows the period label together with the highest phase's store-formatted price.
            activity.binding?.tvTrialPrice?.text = activity.getString(R.string.premium_trial_price, minPeriod, maxPricePhase.formattedPrice)
            activity.binding?.tvPurchaseDescription?.text = spannableString
            // Uses a hyphenated count instead of the plural resource, e.g. "P3M" gives "3-"
            // followed by the months string.
            activity.binding?.tvAutoRenewal?.text = activity.getString(R.string.autorenewal_date, when (minPricePhase.billingPeriod) {
                "P7D" -> "7-${activity.getString(R.string.date_subscription_duration_days)}" // 7天
                "P1W" -> "1-${activity.getString(R.string.date_subscription_duration_weeks)}" // 1周
                "P2W" -> "2-${activity.getString(R.string.date_subscription_duration_weeks)}" // 2周
                "P1M" -> "1-${activity.getString(R.string.date_subscription_duration_months)}" // 1个月
                "P3M" -> "3-${activity.getString(R.string.date_subscription_duration_months)}" // 3个月
                "P6M" -> "6-${activity.getString(R.string.date_subscription_duration_months)}" // 6个月
                "P3D" -> "3-${activity.getString(R.string.date_subscription_duration_days)}" // 3天
                "P1D" -> "1-${activity.getString(R.string.date_subscription_duration_days)}" // 1天
                "P1Y" -> "1-${activity.getString(R.string.date_subscription_duration_years)}" // 1年
                "P2Y" -> "2-${activity.getString(R.string.date_subscription_duration_years)}" // 2年
                else -> "Unknown period: ${minPricePhase.billingPeriod}" // 未知周期
            })
        }
        // Returns the animation view after cancelling it and hiding its layout, or null when the
        // binding or view is null; this runs whether or not an offer was found.
        return activity.binding?.animationView?.apply {
            cancelAnimation()
            activity.binding?.animationLayout?.visibility = View.GONE
        }
    }
}
