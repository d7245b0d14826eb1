package app.runner;

import android.os.Handler;
import android.os.Message;

import app.ads.AdManager;
import app.databinding.ProgressBinding;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * One Runnable whose behaviour is chosen by kind; each case casts payload and target to the types
 * that case expects, so a task built with the wrong pair fails with ClassCastException when run.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public Object payload;
   public final Object target;

   public DispatchTask(LaunchActivity activity) {
      this.kind = 25;
      this.target = activity;
      // Seeds the generator that adds jitter to the launch progress.
      long currentTimeMillis = System.currentTimeMillis();
      // kotlin.random.Random(seed) is the XorWow generator seeded from both 32-bit halves, with its first 64
      // outputs thrown away so the output no longer tracks the time-based seed closely.
      this.payload = RandomKt.Random(currentTimeMillis);
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 25:
         // Advances the launch progress bar: a fast fill for the first two seconds, then slower steps until the ad decision.
         long now = System.currentTimeMillis();
         LaunchActivity activity = (LaunchActivity)this.target;
         long elapsed = now - activity.startTime;
         ProgressBinding binding = activity.binding;
         Integer progress = null;
         if (binding != null) {
            progress = binding.progressBar.getProgress();
         }

         if (progress != null) {
            int nextProgress;
            // Below 2000 ms progress is linear up to 78; at 1000 ms it is 1000 * 78 / 2000 = 39.
            if (elapsed < 2000L) {
               nextProgress = (int)(elapsed * 78L / 2000L);
            } else if (elapsed > activity.minShowTime) {
               long maxLoadingTime = activity.maxWaitTime;
               if (elapsed < maxLoadingTime) {
                  if (activity.dataInitialized && activity.isAdAllowed()) {
                     nextProgress = 100;
                  } else {
                     // After minLoadingTime and before the ad arrives, progress creeps by 1 or 2
                     // per step.
                     nextProgress = progress + ((Random)this.payload).nextInt(0, 2) + 1;
                  }
               } else if (elapsed >= maxLoadingTime) {
                  // At maxLoadingTime the open ad is no longer wanted; 99 is sent while the cached
                  // interstitial shows in its place, so rescheduling continues at 99 rather than stopping.
                  AdManager.openShouldShow = false;
                  if (activity.showAdOnFinish() && !activity.isPaused && AdManager.interstitialAd != null && AdManager.interstitialCached && !AdManager.interstitialShowing && !AdManager.openAdShowing) {
                     AdManager.replaceInterstitialAd(activity.contextHolder);
                     nextProgress = 99;
                  } else {
                     nextProgress = 100;
                  }
               } else {
                  nextProgress = 100;
               }
            } else {
               // Between 2000 ms and minLoadingTime each step closes a tenth of the remaining gap;
               // from 60 it moves to 64.
               nextProgress = progress + (100 - progress) / 10;
            }

            // Random steps can overshoot, so progress is clamped at 100.
            if (nextProgress > 100) {
               nextProgress = 100;
            }

            Handler handler = activity.messageHandler;
            Message message = handler.obtainMessage(1, nextProgress, 0);
            handler.sendMessage(message);
            // Rescheduling stops once 100 is reached; the fast phase ticks every 16 ms, the slower
            // phases every 500 ms.
            if (nextProgress < 100) {
               long delay;
               if (elapsed < 2000L) {
                  delay = 16L;
               } else {
                  delay = 500L;
               }

               handler.postDelayed(this, delay);
               return;
            }
         }

         return;
      default:
         // Other kinds: see unbuilt/app/runner/DispatchTask.java.
      }
   }
}
