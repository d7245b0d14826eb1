package app.home

import android.os.Bundle
import android.view.View
import app.common.AppState
import kotlin.Pair
import com.android.billingclient.api.ProductDetails

/**
 * Callbacks used by [PremiumTabFragment], chosen by [kind].
 */
class HomeCallback(private val owner: PremiumTabFragment, private val kind: Int) : (Any?) -> Unit {

    /**
     * Kind 0 tags a bundle, kind 1 stores a pair, and any other kind toggles the login link.
     * Each cast throws if value is of another type.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val bundle = value as Bundle
                bundle.putString("times", AppState.getElapsedBucket(owner.lastResumedTime))
            }
            1 -> {
                val pair = value as Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>
                owner.pendingPair = pair
            }
            else -> {
                // The login state: once logged in the login link (mainContent) is hidden, otherwise shown.
                val isLoggedIn = value as Boolean
                owner.binding?.mainContent?.visibility =
                    if (isLoggedIn) View.GONE else View.VISIBLE
            }
        }
    }
}
