/*
 * Runnable that stops a Lottie animation and hides PremiumBuyActivity's linear container. Both
 * branches of the mode switch run identical steps, so the mode value passed to the constructor
 * does not change the outcome.
 */
package app.callbacks;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pack.deeply.words.pages.activity.PremiumBuyActivity;

public final class PremiumBuyAnimationHider implements Runnable {

    public final int mode;
    public final LottieAnimationView animationView;
    public final PremiumBuyActivity activity;

    public PremiumBuyAnimationHider(LottieAnimationView lottieAnimationView, PremiumBuyActivity premiumBuyActivity, int mode) {
        this.mode = mode;
        this.animationView = lottieAnimationView;
        this.activity = premiumBuyActivity;
    }

    @Override
    public final void run() {
        LottieAnimationView lottieAnimationView = this.animationView;
        PremiumBuyActivity premiumBuyActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Cancelling comes first, so the animation stops even if the binding or the
                // container is null.
                lottieAnimationView.cancelAnimation();
                if (premiumBuyActivity.binding != null) {
                    View view = premiumBuyActivity.binding.linearContainer;
                    if (view != null) {
                        // 8 is View.GONE, so the container is hidden and no longer takes up space
                        // in the layout.
                        view.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Identical to mode 0.
                lottieAnimationView.cancelAnimation();
                if (premiumBuyActivity.binding != null) {
                    View view2 = premiumBuyActivity.binding.linearContainer;
                    if (view2 != null) {
                        view2.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
