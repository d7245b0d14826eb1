package app.premium

import androidx.lifecycle.MutableLiveData
import app.purchase.BillingManager
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The paywalls' view model: the server pre-check before a purchase (requestBilling, under the names
 * each screen calls it by), the busy state, and the configured products.
 */
class DiscountViewModel : PremiumViewModel() {

    /**
     * Both names return the inherited loading; neither holds state of its own.
     */
    val statusLiveData get() = loading
    val billingStatusLiveData get() = loading
    val showDiscountFailed = MutableLiveData(false)

    /** The products of the remote SKU config, fetched once per collector. */
    val productsListFlow: Flow<List<ProductDetails>> = flow { emit(BillingManager.getSubscriptionList()) }
    /**
     * A cold flow: each collector runs getSubscriptionList again, and this name is that same flow.
     */
    val products get() = productsListFlow

    /**
     * Three names for one pre-check; they differ only in which screen calls them.
     */
    fun verifyDiscount(productId: String, invoke: suspend (Boolean) -> Unit) = requestBilling(productId, invoke)
    fun verifyProduct(productId: String, invoke: suspend (Boolean) -> Unit) = requestBilling(productId, invoke)
    fun getProductDetail(productId: String, invoke: suspend (Boolean) -> Unit) = requestBilling(productId, invoke)

    fun setShowDiscountFailed(show: Boolean) {
        // postValue may be called off the main thread; posts made before the main thread runs keep
        // only the last value.
        showDiscountFailed.postValue(show)
    }
}
