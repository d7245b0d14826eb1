/*
 * Handles a tap on a product row of a ProductListAdapter by moving the adapter's selection to this
 * row, redrawing the old and new rows, and reporting the choice through onItemSelected. Kind 0
 * carries one offer's details and reports Pair(product, offer) on every tap when an offer is
 * present. Kind 1 carries a ready-made pair. It reports getSelectedPair() when the selection
 * changes, then its own pair if non-null, so one tap on a new row can call onItemSelected twice.
 */
package app.productlist

import android.view.View
import app.instances.OfferRequest
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener : View.OnClickListener {

    val kind: Int

    constructor(
        adapter: ProductListAdapter,
        position: Int,
        offerDetails: OfferDetails?,
        info: OfferRequest,
        product: ProductDetails
    ) {
        kind = 0

        this.adapter = adapter
        this.position = position

        payload = offerDetails

        this.info = info
        this.product = product
    }

    constructor(
        adapter: ProductListAdapter,
        position: Int,
        info: OfferRequest,
        product: ProductDetails,
        pair: Pair<ProductDetails, OfferDetails>?
    ) {
        kind = 1

        this.adapter = adapter
        this.position = position

        this.info = info

        this.product = product

        payload = pair
    }

    override fun onClick(
        view: View
    ) {
        // Both constructors take a ProductListAdapter, so the cast back from the stored
        // RecyclerView.Adapter cannot fail.
        when (kind) {
            0 -> {
                with(adapter as ProductListAdapter) {
                    val oldPosition = selectedPosition
                    val newPosition = position
                    // Both rows are notified so the previous one redraws as unselected and this
                    // one as selected; a tap on the already selected row skips the redraw.
                    if (newPosition != oldPosition) {
                        selectedPosition = newPosition
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(selectedPosition)
                    }
                    // A row with no offer details still takes the selection but reports nothing.
                    if (payload != null) {
                        val prod = product
                        // Message for the "Pro" log, which writes nothing in this build
                        "info " + info + ", product " + prod.productId
                        onItemSelected?.invoke(Pair(product, payload as OfferDetails))
                    }
                }
            }
            else -> {
                with(adapter as ProductListAdapter) {
                    val oldPosition = selectedPosition
                    val newPosition = position
                    if (newPosition != oldPosition) {
                        selectedPosition = newPosition
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(selectedPosition)
                        // This report runs only when the selection moved, and only a non-null
                        // getSelectedPair() result is passed on.
                        getSelectedPair()?.let {
                            onItemSelected?.invoke(it)
                        }
                    }
                    val prod = product
                    // Message for the "Pro" log, which writes nothing in this build
                    "info " + info + ", product " + prod.productId
                    (payload as Pair<ProductDetails, OfferDetails>?)?.let { onItemSelected?.invoke(it) }
                }
            }
        }
    }

    val adapter: RecyclerView.Adapter<*>

    val position: Int

    /**
     * Holds SubscriptionOfferDetails for kind 0 and a Pair<ProductDetails,
     * SubscriptionOfferDetails> for kind 1; onClick casts it by kind.
     */
    val payload: Any?

    val info: OfferRequest

    val product: ProductDetails
}
