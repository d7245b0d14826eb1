/*
 * Handles clicks on the discount redemption screen: caseId 0 closes the activity, and any other
 * caseId starts a purchase of the selected offer and logs a pay_click event.
 */
package app.callbacks;

import android.view.View;

import app.purchase.EventTracker;
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity;

import kotlin.Pair;

public final class DiscountClickListener implements View.OnClickListener {
    public final int caseId;
    public final DiscountRedemptionActivity activity;

    public DiscountClickListener(DiscountRedemptionActivity discountRedemptionActivity, int i) {
        this.caseId = i;
        this.activity = discountRedemptionActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                DiscountRedemptionActivity discountRedemptionActivity = this.activity;
                discountRedemptionActivity.finish();
                return;
            default:
                DiscountRedemptionActivity discountRedemptionActivity2 = this.activity;
                // When getSelectedOffer returns null, the click does nothing and no event is
                // logged.
                Pair pair = discountRedemptionActivity2.getSelectedOffer();
                if (pair != null) {
                    // The loader runs in the activity's lifecycle scope, so it is cancelled when
                    // the activity is destroyed. launch does not wait for the loader to finish, so
                    // pay_click below can be sent before the purchase completes.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(discountRedemptionActivity2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DiscountProductLoaderKt.DiscountProductLoader(discountRedemptionActivity2, pair, continuation));
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.register("pay_click", new PurchaseEventParams(pair, 0));
                    EventTracker.sendAll(eventTracker);
                }
                return;
        }
    }
}
