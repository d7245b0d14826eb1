/*
 * Runnable that stops a Lottie animation and then hides the premium tab's overlay view. The
 * animation is cancelled before any null check, so it stops even when the fragment's binding or
 * its overlay is missing. In that case only the hiding step is skipped.
 */
package app.home;

import android.view.View;

import app.databinding.PremiumTabBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewHideRunnable implements Runnable {
   public final int variant;
   public final LottieAnimationView animationView;
   public final PremiumTabFragment fragment;

   public ViewHideRunnable(LottieAnimationView animationView, PremiumTabFragment fragment, int variant) {
      this.variant = variant;
      this.animationView = animationView;
      this.fragment = fragment;
   }

   @Override
   public void run() {
      switch (this.variant) {
         case 0: {
            LottieAnimationView view = this.animationView;
            PremiumTabFragment owner = this.fragment;
            view.cancelAnimation();
            PremiumTabBinding binding = owner.binding;
            // With no binding there is no overlay to reach, so the runnable ends here with the
            // animation already stopped.
            if (binding == null) {
               return;
            }

            View overlay = binding.overlayView;
            if (overlay == null) {
               return;
            }

            // 8 is View.GONE: the overlay is hidden and also gives up its layout space.
            overlay.setVisibility(8);
            break;
         }
         default: {
            LottieAnimationView view = this.animationView;
            PremiumTabFragment owner = this.fragment;
            view.cancelAnimation();
            PremiumTabBinding binding = owner.binding;
            if (binding == null) {
               return;
            }

            View overlay = binding.overlayView;
            if (overlay == null) {
               return;
            }

            overlay.setVisibility(8);
         }
      }

   }
}
