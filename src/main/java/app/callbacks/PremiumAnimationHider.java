/*
 * Runnable that stops a Lottie animation and hides PremiumActivity's content layout. Both branches
 * of the mode switch run the same steps, so every mode value gives the same effect.
 */
package app.callbacks;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pack.deeply.words.pages.activity.PremiumActivity;

public final class PremiumAnimationHider implements Runnable {

    public final int mode;
    public final LottieAnimationView animationView;
    public final PremiumActivity activity;

    public PremiumAnimationHider(LottieAnimationView lottieAnimationView, PremiumActivity premiumActivity, int mode) {
        this.mode = mode;
        this.animationView = lottieAnimationView;
        this.activity = premiumActivity;
    }

    @Override
    public final void run() {
        LottieAnimationView lottieAnimationView = animationView;
        PremiumActivity premiumActivity = activity;
        switch (this.mode) {
            case 0:
                // The animation is cancelled before the binding check, so it stops even when the
                // binding is null.
                lottieAnimationView.cancelAnimation();
                if (premiumActivity.binding != null) {
                    View view = premiumActivity.binding.contentLayout;
                    if (view != null) {
                        // 8 is View.GONE, so the layout is hidden and also gives up its space in
                        // the parent.
                        view.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same steps as mode 0.
                lottieAnimationView.cancelAnimation();
                if (premiumActivity.binding != null) {
                    View view2 = premiumActivity.binding.contentLayout;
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
