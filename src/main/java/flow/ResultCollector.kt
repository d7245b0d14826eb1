package flow

import app.callbacks.PremiumAnimationHider
import app.databinding.LottieListBinding
import app.instances.OfferRequest
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector
import app.premium.ConfigViewModel
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.PremiumActivity

class ResultCollector(
    val target: Any?,
    val kind: Int = 1,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                val configs = value as List<*>
                (target as ConfigViewModel).mutablePendingSubscription.postValue(
                    configs,
                )
                return
            }
            2 -> {
                val list = value as List<ProductDetails>
                val t = DiscountRedemptionActivity.DEFAULT_VALUE
                (target as DiscountRedemptionActivity).bindProducts(list)
                return
            }
            3 -> {
                val list = value as List<OfferRequest>
                val activity = target as PremiumActivity
                // Data is applied only once; later emissions are ignored while the adapter already
                // holds items.
                if (activity.adapter.items.isNotEmpty()) return
                activity.adapter.setData(list, emptyList())
                val binding = activity.binding as LottieListBinding?
                if (binding != null) {
                    // The animation view is hidden one second after the list is set, and only when
                    // the binding still exists.
                    binding.animationView.postDelayed(PremiumAnimationHider(binding.animationView, activity, 1), 1000L)
                }
                return
            }
        }
    }
}
