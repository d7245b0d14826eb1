/*
 * Runnable that stops a Lottie animation and hides the container in PremiumFor4kActivity that
 * holds it. Both caseId branches do exactly the same work, so caseId has no effect on the result.
 */
package app.callbacks;

import android.view.View;

import app.databinding.LottieDetailBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity;

public final class HideLottieRunnable implements Runnable {
    public final int caseId;
    public final LottieAnimationView animationView;
    public final PremiumFor4kActivity activity;

    public HideLottieRunnable(LottieAnimationView lottieAnimationView, PremiumFor4kActivity premiumFor4kActivity, int i) {
        this.caseId = i;
        this.animationView = lottieAnimationView;
        this.activity = premiumFor4kActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                // The animation is cancelled first, so it stops even when binding is null and the
                // container can't be hidden.
                this.animationView.cancelAnimation();
                PremiumFor4kActivity premiumFor4kActivity = this.activity;
                int i = PremiumFor4kActivity.DEFAULT_STATE;
                LottieDetailBinding lottieDetailBinding = premiumFor4kActivity.binding;
                // When binding is null, only the animation is stopped.
                if (lottieDetailBinding != null) {
                    View view = lottieDetailBinding.linearContainer;
                    if (view != null) {
                        // 8 is View.GONE, so the container leaves the layout rather than only
                        // becoming invisible.
                        view.setVisibility(8);
                    }
                }
                return;
            default:
                this.animationView.cancelAnimation();
                PremiumFor4kActivity premiumFor4kActivity2 = this.activity;
                int i2 = PremiumFor4kActivity.DEFAULT_STATE;
                LottieDetailBinding lottieDetailBinding2 = premiumFor4kActivity2.binding;
                if (lottieDetailBinding2 != null) {
                    View view2 = lottieDetailBinding2.linearContainer;
                    if (view2 != null) {
                        view2.setVisibility(8);
                    }
                }
                return;
        }
    }
}
