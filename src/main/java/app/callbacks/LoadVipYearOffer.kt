/*
 * Queries the subscription product "vip_year_a" and keeps only its first product, then looks for
 * the offer whose base plan is "vip-year" and offer id is "7dfree". When found, the product and
 * offer pair is stored in the activity's selectedOption, and the title, subtitle, price, caption
 * and layoutRoot views are filled from the offer's pricing phases. With no product or no matching
 * offer, none of this happens. In every case PremiumBuyAnimationHider is then posted on
 * animationView to run after 1000 ms.
 */
package app.callbacks

import android.view.View
import app.purchase.BillingManager
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import com.pack.deeply.words.pages.activity.PremiumBuyActivity.Companion.getPeriodName

/** 加载VIP年度优惠并更新UI */
internal class LoadVipYearOffer(
   private val activity: PremiumBuyActivity,
) {

   // 查询VIP年度订阅及其优惠
   suspend fun run() {
      // Suspends until billing answers; an empty list skips everything except the delayed
      // animation post.
      val productDetails = BillingManager.querySubscriptionDetails(
         "vip_year_a"
      )

      // 只取第一个商品详情
      if (productDetails.size > 0) {
         // Yields null both when no offer matches the two ids and when subscriptionOfferDetails
         // itself is null.
         val offerDetails = productDetails[0].subscriptionOfferDetails?.firstOrNull {
            it.basePlanId == "vip-year" && it.offerId == "7dfree"
         } // 仅选 basePlanId为vip-year且offerId为7dfree 的优惠

         if (offerDetails != null) {
            // Stored as a Pair of product and offer before any view is touched, so it is set even
            // if binding is null.
            activity.selectedOption = productDetails[0] to offerDetails

            // Phases are handled in list order, and a later phase overwrites an earlier one's
            // views. For example, a free trial phase followed by a yearly paid phase fills the
            // title from the trial and the subtitle and price from the yearly phase.
            for (item in offerDetails.pricingPhases.pricingPhaseList) {
               val priceText = item.formattedPrice
               val priceAmount = item.priceAmountMicros
               val billingPeriod = item.billingPeriod

               // 免费试用阶段（价格为0）则加特殊背景和文本
               if (priceAmount == 0L) {
                  // Only a price of exactly 0 micros counts as free; its billing period, not its
                  // price, goes into the title.
                  activity.binding?.titleView?.setBackgroundResource(R.drawable.shape_gradient_round_bg)
                  activity.binding?.titleView?.text = activity.getString(
                     R.string.buy_restore_free_gold_title,
                     activity.getPeriodName(billingPeriod)
                  )

               }
               // 普通价格阶段
               else {
                  activity.binding?.apply {
                     subtitleView.text = buildString {
                        // The subtitle reads as the formatted price, a slash, then the period
                        // name.
                        append("$priceText/")
                        append(activity.getPeriodName(billingPeriod))
                     }
                     valueView.text = activity.getString(R.string.buy_product_price, priceText)
                     valueView.visibility = View.VISIBLE
                  }
               }
            }

            // 设置说明卡片内容并显示
            activity.binding?.apply {
               // The caption and layoutRoot are shown only when a matching offer was found.
               captionView.text = activity.getString(R.string.cancel_anytime)
               layoutRoot.visibility = View.VISIBLE
            }
         }
      }

      // 延迟1秒执行动画
      activity.binding?.let { binding ->
         binding.animationView.postDelayed(PremiumBuyAnimationHider(binding.animationView, activity, 1), 1000L)
      }
   }
}
