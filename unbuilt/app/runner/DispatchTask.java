// Parts of app/runner/DispatchTask.java that nothing in the app reaches: every kind but 25 (the launch progress
// of LaunchActivity, the only DispatchTask the app builds), with their constructors and toString. They need
// Play ads/billing zz* internals, WorkManager/Room internals, EventBus internals and other types no served
// package or project class has. Moved verbatim.

package app.runner;

import coroutine.Callback2;
import coroutine.ClickHandler;
import coroutine.CoroutineLauncher;
import coroutine.Dispatcher;
import coroutine.Job;

import scheduler.DefaultDispatcher;

import billing.BillingResult;
import billing.BillingResults;
import billing.ProductDetailsListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.ServerConnection;

import adsinternal.AlphaHolder;
import adsinternal.LogTags;

import adclient.AdConfig;
import adclient.AdOverlayView;
import adclient.AdServices;

import diff.BatchingCallback;
import diff.Diagonal;
import diff.DiffRequest;
import diff.DiffResult;
import diff.ListDiffer;
import diff.PostponedUpdate;

import dispatch.AlphaAnimatedView;

import app.ads.AdMobAdsManager;

import adsignals.CacheWriteRequest;
import adsignals.DiskCachingManager;
import adsignals.PreferenceStore;
import adsignals.SignalCollector;
import adsignals.TaggingLibraryJsInterface;
import adsignals.TokenResult;

import viewcompat.WindowCompat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.room.I_2;

import app.adapter.TaggedAdapter;
import app.databinding.ProgressBinding;
import app.purchase.ResultHandler;
import app.ui.adapter.EventBus;
import app.ui.adapter.PendingPost;
import app.webview.bridge.BridgeHolder;

import com.bumptech.glide.c_2;
import com.google.android.gms.internal.ads.zzavv;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbde;
import com.google.android.gms.internal.ads.zzbew;
import com.google.android.gms.internal.ads.zzbzm;
import com.google.android.gms.internal.ads.zzdny;
import com.google.android.gms.internal.ads.zzdsj;
import com.google.android.gms.internal.ads.zzfda;
import com.google.android.gms.internal.ads.zzgdn;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.pack.deeply.words.pages.activity.LaunchActivity;

import constraints.WorkConstraints;

import j$.util.DesugarCollections;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import shared.CallbackQueue;
import shared.ClickAction;
import shared.PairItemBinding;
import shared.ValueHolder;
import shared.WorkSpec;

import kotlin.Unit;
import kotlin.coroutines.j;

import org.json.JSONException;
import org.json.JSONObject;

import measurement.Analytics;
import measurement.DatabaseFactory;
import measurement.TriggerRegistrar;
import measurement.TriggerRequest;

import work.AppContext;

import workscheduler.WorkScheduler;

import draghelper.ViewDragHelper;

import limited.LimitedQueue;

import dynamic.ObjectWrapper;
import dynamic.Wrappers;

import text.Strings;

import overlay.AdOverlay;
import overlay.OverlayHolder;

import adcore.AdLog;
import adcore.AdSharedPreferenceManagerImpl;

import adlog.LogGate;

import appcompat.ActivityLifecycleListener;
import appcompat.ActivityRecreateHelper;

import executor.ExecutorThreadFactory;

import font.FontCallback;

import function.ValueConsumer;

import random.XorWowRandom;

import worklog.WorkLogger;

import delayed.DelayedWorkTracker;

import loader.LoadTask;

/**
 * Runnable that carries its whole job in three fields: run() and toString() switch on kind, and
 * each branch casts payload and target to the types that kind expects. A wrong pair for a given
 * kind fails with ClassCastException only when the task runs. Any kind without its own case falls
 * to the default branch, which treats the pair as a load task and its data.
 */
public final class DispatchTask implements Runnable {
   /**
    * Picks the branch in run() and toString(). Because it is final, a task can never switch kinds
    * once it has been built.
    */
   public final int kind;
   /**
    * Left non-final because kind 10 swaps in the next queued Runnable here between runs.
    */
   public Object payload;
   public final Object target;

   /**
    * General constructor: the caller must pass a payload and a target that match the casts the
    * chosen kind's branch makes.
    */
   public DispatchTask(int kind, Object payload, Object target) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Builds a kind 9 task. The target is a start time read from SystemClock.elapsedRealtime(), and
    * run() subtracts it from the current reading.
    */
   public DispatchTask(LogTags logTags, zzdsj payload, Long target) {
      this.kind = 9;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Takes target before payload, the reverse of the three-argument constructor, so swapping the
    * arguments hands each branch the wrong objects.
    */
   public DispatchTask(Object target, Object payload, int kind, boolean unused) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Builds a kind 22 task that owns its own CallbackQueue. Each run takes one post from that
    * queue, so callers must enqueue a post before every run.
    */
   public DispatchTask(EventBus eventBus) {
      this.kind = 22;
      this.target = eventBus;
      this.payload = new CallbackQueue(11, false);
   }

   /**
    * Builds a kind 8 task. The view is the one the task reposts itself on while the behavior's
    * drag helper is still settling.
    */
   public DispatchTask(SwipeDismissBehavior behavior, View view, boolean unused) {
      this.kind = 8;
      this.target = behavior;
      this.payload = view;
   }

   // run(), all kinds but 25:
   @Override
   public void run() {
      // Every case ends with return or break, so exactly one branch runs per call. Cases cast
      // their fields without null checks unless a check is shown.
      switch(this.kind) {
      case 0:
         CallbackQueue callback = (CallbackQueue)this.target;
         ResultFuture future = (ResultFuture)this.payload;

         // Any ExecutionException, RuntimeException or Error from this call goes to onFailure, and
         // the success steps below are skipped. An ExecutionException is unwrapped to its cause
         // first.
         try {
            c_2.i(future);
         } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
         } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
         } catch (Error e) {
            callback.onFailure(e);
            return;
         }

         TriggerRegistrar registrar = (TriggerRegistrar)callback.registrar;
         registrar.checkOnWorkerThread();
         boolean enabled = ((DatabaseFactory)registrar.service).config.isEnabled(null, Analytics.triggerUriFlag);
         TriggerRequest trigger = (TriggerRequest)callback.trigger;
         String uri = trigger.uri;
         // With the flag on, the trigger's timestamp is saved under its source in the stored array
         // before the next trigger starts. Resetting backoffStage to 1 means a later failure
         // begins backing off from the first stage again.
         if (enabled) {
            SparseArray timestamps = registrar.store().triggerUriTimestamps();
            Long timestamp = trigger.timestamp;
            int source = trigger.source;
            timestamps.put(source, timestamp);
            registrar.store().setTriggerUriTimestamps(timestamps);
            registrar.isRegistering = false;
            registrar.backoffStage = 1;
            registrar.zzj().verbose.log("Successfully registered trigger URI", uri);
            registrar.registerNextTrigger();
            return;
         }

         // With the flag off, nothing is persisted. The registering flag is still cleared before
         // registerNextTrigger, so the queue keeps moving.
         registrar.isRegistering = false;
         registrar.registerNextTrigger();
         registrar.zzj().verbose.log("registerTriggerAsync ran. uri", uri);
         return;
      case 1:
         // Kinds 1 and 2 do the same resume with Unit; they differ only in which field holds the
         // dispatcher and which holds the callback.
         Dispatcher dispatcher = (Dispatcher)this.payload;
         Unit unit = Unit.INSTANCE;
         ((Callback2)this.target).resumeUndispatched(dispatcher, unit);
         return;
      case 2:
         DefaultDispatcher defaultDispatcher = (DefaultDispatcher)this.target;
         Unit resumeValue = Unit.INSTANCE;
         ((Callback2)this.payload).resumeUndispatched(defaultDispatcher, resumeValue);
         return;
      case 3:
         // Kinds 3, 5 and 7 answer a listener with the fixed serviceTimeout result after logging
         // it with codes 24 and 9, 7 or 3. Kind 3 hands back an empty purchases list and kind 5 an
         // empty ArrayList, so the listener never gets null.
         ServerConnection queryConnection = (ServerConnection)this.payload;
         queryConnection.getClass();
         BillingResult queryResult = BillingResults.serviceTimeout;
         queryConnection.logBillingFailure(24, 9, queryResult);
         zzco purchases = zzco.zzl();
         ((PurchasesResponseListener)this.target).onQueryPurchasesResponse(queryResult, purchases);
         return;
      case 4:
         // Watchdog for a running Future. A task that has already finished or been cancelled is
         // left alone; otherwise it is cancelled with interruption and the optional timeout
         // callback runs.
         Future pendingTask = (Future)this.payload;
         if (pendingTask.isDone() || pendingTask.isCancelled()) {
            return;
         }

         pendingTask.cancel(true);
         zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
         Runnable onTimeout = (Runnable)this.target;
         if (onTimeout != null) {
            onTimeout.run();
            return;
         }
         break;
      case 5:
         ServerConnection detailsConnection = (ServerConnection)this.payload;
         detailsConnection.getClass();
         BillingResult detailsResult = BillingResults.serviceTimeout;
         detailsConnection.logBillingFailure(24, 7, detailsResult);
         ArrayList productDetails = new ArrayList();
         ((ProductDetailsListener)this.target).onProductDetailsResponse(detailsResult, productDetails);
         return;
      case 6:
         ServerConnection updateConnection = (ServerConnection)this.payload;
         // The result is forwarded with a null purchase list. If no listener is registered, it is
         // only logged.
         BillingResult updateResult = (BillingResult)this.target;
         if ((PurchasesUpdatedListener)updateConnection.broadcastManager.purchasesUpdatedListener != null) {
            ((PurchasesUpdatedListener)updateConnection.broadcastManager.purchasesUpdatedListener).onPurchasesUpdated(updateResult, null);
            return;
         }

         zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
         return;
      case 7:
         ServerConnection resultConnection = (ServerConnection)this.payload;
         resultConnection.getClass();
         BillingResult timeoutResult = BillingResults.serviceTimeout;
         resultConnection.logBillingFailure(24, 3, timeoutResult);
         ((ResultHandler)this.target).onResult(timeoutResult);
         return;
      case 8:
         // Keeps reposting this same task on the next animation frame while continueSettling()
         // reports more work, and stops on the first false or when there is no drag helper.
         ViewDragHelper dragHelper = ((SwipeDismissBehavior)this.target).viewDragHelper;
         if (dragHelper != null && dragHelper.continueSettling()) {
            WeakHashMap tagMap = WindowCompat.tagMap;
            ((View)this.payload).postOnAnimation(this);
            return;
         }

         return;
      case 9:
         AlphaHolder.instance.clock.getClass();
         long elapsedSinceStart = SystemClock.elapsedRealtime() - (Long)this.target;
         LogTags.logElapsed((zzdsj)this.payload, "cld_r", elapsedSinceStart);
         return;
      case 10:
         // Runs up to 16 queued tasks before handing the worker back to the dispatcher.
         int runCount = 0;
         LimitedQueue queue;

         // The payload is run first and then replaced with the queue's next task. When nextTask()
         // returns null, the loop exits without redispatching. Throwables are passed to the
         // coroutine exception handler, so one failing task does not stop the loop.
         do {
            try {
               ((Runnable)this.payload).run();
            } catch (Throwable e) {
               CoroutineLauncher.handleException(e, j.a);
            }

            queue = (LimitedQueue)this.target;
            Runnable next = queue.nextTask();
            if (next == null) {
               return;
            }

            this.payload = next;
         } while(++runCount < 16);

         // Reached only after 16 runs with work still queued. This same task, with payload already
         // set to the next Runnable, is dispatched again to continue later.
         AlphaAnimatedView queueDispatcher = queue.dispatcher;
         queueDispatcher.getClass();
         queueDispatcher.dispatch(queue, this);
         return;
      case 11:
         View adView = (View)Wrappers.unwrap((ObjectWrapper)this.target);
         ((AdOverlayView)this.payload).container.addView(adView);
         return;
      case 12:
         // Applies a finished diff to the adapter, walking the diagonals from the end of both lists.
         DiffRequest request = (DiffRequest)this.target;
         ListDiffer differ = (ListDiffer)request.differ;
         // A result whose generation differs from maxScheduledGeneration is dropped, so a diff
         // that a newer submission has overtaken never reaches the adapter. The list fields are
         // replaced before any callback fires.
         if (differ.maxScheduledGeneration == request.generation) {
            differ.readOnlyList = DesugarCollections.unmodifiableList(differ.list = (List)request.newList);
            DiffResult result = (DiffResult)this.payload;
            TaggedAdapter adapter = differ.updateCallback;
            BatchingCallback batchingCallback = new BatchingCallback(adapter);
            ArrayList postponedUpdates = new ArrayList();
            ArrayList diagonals = result.diagonals;
            // Diagonals are walked from last to first, and posX and posY start at the list sizes.
            // Changes near the end are applied first, so positions earlier in the list stay valid
            // for later steps.
            int diagonalIndex = diagonals.size() - 1;
            int posX = result.oldListSize;
            int posY = result.newListSize;

            for(; diagonalIndex >= 0; diagonalIndex--) {
               Diagonal diagonal = (Diagonal)diagonals.get(diagonalIndex);
               int size = diagonal.size;
               int endX = diagonal.x + size;
               int endY = diagonal.y + size;
               int[] oldStatuses = result.oldItemStatuses;
               boolean detectMoves = result.detectMoves;
               BridgeHolder itemCallback = result.callback;
               // The gap between this diagonal's end and the previous start is made of removed old
               // items. For example, oldListSize 5 and a last diagonal with x 1 and size 2 give
               // endX 3 and removedCount 2, so without moves this is onRemoved(3, 2).
               if (endX < posX) {
                  int removedCount = posX - endX;
                  if (!detectMoves) {
                     batchingCallback.onRemoved(endX, removedCount);
                  } else {
                     // The low 5 bits of a status hold its flag and the bits above hold the
                     // matching position. For status 100, the flag is 100 & 31 = 4 and the
                     // position is 100 >> 5 = 3. Flag 0 is a plain removal, 4 and 8 are moves (4
                     // also changed), 16 queues a postponed entry, and any other flag throws.
                     for(int offset = removedCount - 1; offset >= 0; offset--) {
                        int oldPos = endX + offset;
                        int status = oldStatuses[oldPos];
                        int flag = status & 0x1f;
                        if (flag != 0) {
                           if (flag != 4 && flag != 8) {
                              if (flag != 16) {
                                 throw new IllegalStateException(Strings.builder(oldPos, "unknown flag for pos ", " ")
                                       .append(Long.toBinaryString(flag)).toString());
                              }

                              postponedUpdates.add(new PostponedUpdate(oldPos, oldPos, true));
                           } else {
                              // For a move, the partner's postponed entry gives its current
                              // position; the minus one accounts for the item at oldPos still
                              // being in the list. Flag 4 also sends a change for the item at its
                              // new place.
                              int newPos = status >> 5;
                              PostponedUpdate update = DiffResult.postponedUpdate(newPos, postponedUpdates, false);
                              batchingCallback.onMoved(oldPos, update.currentPos - 1);
                              if (flag == 4) {
                                 int changedPos = update.currentPos - 1;
                                 itemCallback.changePayload(oldPos, newPos);
                                 batchingCallback.onChanged(changedPos, 1);
                              }
                           }
                        } else {
                           // A plain removal shifts every postponed entry down by one, so
                           // positions recorded earlier still point at the same items.
                           batchingCallback.onRemoved(oldPos, 1);
                           Iterator iterator = postponedUpdates.iterator();

                           while(iterator.hasNext()) {
                              ((PostponedUpdate)iterator.next()).currentPos--;
                           }
                        }
                     }
                  }
               }

               // New items are inserted at endX, just after this diagonal. Later removals already
               // happened, and earlier positions are still unchanged.
               if (endY < posY) {
                  int insertedCount = posY - endY;
                  if (!detectMoves) {
                     batchingCallback.onInserted(endX, insertedCount);
                  } else {
                     for(int offset = insertedCount - 1; offset >= 0; offset--) {
                        int newPos = endY + offset;
                        int status = result.newItemStatuses[newPos];
                        int flag = status & 0x1f;
                        if (flag != 0) {
                           if (flag != 4 && flag != 8) {
                              if (flag != 16) {
                                 throw new IllegalStateException(Strings.builder(newPos, "unknown flag for pos ", " ")
                                       .append(Long.toBinaryString(flag)).toString());
                              }

                              // Inserts recorded as postponed keep endX as their current position,
                              // so a later move of the old item can find where to land.
                              postponedUpdates.add(new PostponedUpdate(newPos, endX, false));
                           } else {
                              int oldPos = status >> 5;
                              batchingCallback.onMoved(DiffResult.postponedUpdate(oldPos, postponedUpdates, true).currentPos, endX);
                              if (flag == 4) {
                                 itemCallback.changePayload(oldPos, newPos);
                                 batchingCallback.onChanged(endX, 1);
                              }
                           }
                        } else {
                           // Each plain insertion shifts all postponed entries up by one, the
                           // mirror of the removal branch.
                           batchingCallback.onInserted(endX, 1);
                           Iterator iterator = postponedUpdates.iterator();

                           while(iterator.hasNext()) {
                              ((PostponedUpdate)iterator.next()).currentPos++;
                           }
                        }
                     }
                  }
               }

               // Items on the diagonal stay in place. Only those whose flag is exactly 2 get a
               // change event, at their old position, which equals their current one because
               // everything after them has already been handled.
               for(int offset = size - 1; offset >= 0; offset--) {
                  int oldPos = diagonal.x + offset;
                  if ((oldStatuses[oldPos] & 0x1f) == 2) {
                     itemCallback.changePayload(oldPos, diagonal.y + offset);
                     batchingCallback.onChanged(oldPos, 1);
                  }
               }

               // The next, earlier diagonal measures its gaps up to this diagonal's start.
               posX = diagonal.x;
               posY = diagonal.y;
            }

            // BatchingCallback may still hold a merged event, so it must be flushed before
            // onListChanged runs.
            batchingCallback.dispatchLastEvent();
            differ.onListChanged();
            return;
         }

         return;
      case 13:
         ((AdOverlay)((OverlayHolder)this.payload).overlay).activity.getWindow().setBackgroundDrawable((BitmapDrawable)this.target);
         return;
      case 14:
         AdSharedPreferenceManagerImpl manager = (AdSharedPreferenceManagerImpl)this.payload;
         Context context = (Context)this.target;
         // Preferences are fetched and the editor is created before the lock is taken; only the
         // assignment into the manager happens under it.
         SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
         SharedPreferences.Editor editor = sharedPreferences.edit();

         try {
            // Each read uses the manager's current field as its default, so a missing key leaves
            // the field unchanged.
            synchronized(manager.lock) {
               manager.sharedPreferences = sharedPreferences;
               manager.editor = editor;
               NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
               manager.useHttps = manager.sharedPreferences.getBoolean("use_https", manager.useHttps);
               manager.contentUrlOptedOut = manager.sharedPreferences.getBoolean("content_url_opted_out", manager.contentUrlOptedOut);
               manager.contentUrlHashes = manager.sharedPreferences.getString("content_url_hashes", manager.contentUrlHashes);
               manager.gadIdless = manager.sharedPreferences.getBoolean("gad_idless", manager.gadIdless);
               manager.contentVerticalOptedOut = manager.sharedPreferences.getBoolean("content_vertical_opted_out", manager.contentVerticalOptedOut);
               manager.contentVerticalHashes = manager.sharedPreferences.getString("content_vertical_hashes", manager.contentVerticalHashes);
               manager.versionCode = manager.sharedPreferences.getInt("version_code", manager.versionCode);
               // When both flags are on, stored app settings are ignored and replaced with an
               // empty zbzm-style entry of "" and 0. Otherwise the stored JSON and timestamp are
               // read, falling back to the current settings.
               if ((Boolean)zzbew.zzg.zze() && AdConfig.instance.flags.zze()) {
                  zzbzm emptySettings = new zzbzm("", 0L);
                  manager.appSettings = emptySettings;
               } else {
                  String settingsJson = manager.sharedPreferences.getString("app_settings_json", manager.appSettings.zzc());
                  long lastUpdateMs = manager.sharedPreferences.getLong("app_settings_last_update_ms", manager.appSettings.zza());
                  zzbzm storedSettings = new zzbzm(settingsJson, lastUpdateMs);
                  manager.appSettings = storedSettings;
               }

               manager.appLastBackgroundTimeMs = manager.sharedPreferences.getLong("app_last_background_time_ms", manager.appLastBackgroundTimeMs);
               manager.requestInSessionCount = manager.sharedPreferences.getInt("request_in_session_count", manager.requestInSessionCount);
               manager.firstAdRequestTimeMs = manager.sharedPreferences.getLong("first_ad_req_time_ms", manager.firstAdRequestTimeMs);
               manager.neverPoolSlots = manager.sharedPreferences.getStringSet("never_pool_slots", manager.neverPoolSlots);
               manager.displayCutout = manager.sharedPreferences.getString("display_cutout", manager.displayCutout);
               manager.appMeasurementNpa = manager.sharedPreferences.getInt("app_measurement_npa", manager.appMeasurementNpa);
               manager.sdAppMeasureNpa = manager.sharedPreferences.getInt("sd_app_measure_npa", manager.sdAppMeasureNpa);
               manager.sdAppMeasureNpaTs = manager.sharedPreferences.getLong("sd_app_measure_npa_ts", manager.sdAppMeasureNpaTs);
               manager.inspectorInfo = manager.sharedPreferences.getString("inspector_info", manager.inspectorInfo);
               manager.linkedDevice = manager.sharedPreferences.getBoolean("linked_device", manager.linkedDevice);
               manager.linkedAdUnit = manager.sharedPreferences.getString("linked_ad_unit", manager.linkedAdUnit);
               manager.inspectorUiStorage = manager.sharedPreferences.getString("inspector_ui_storage", manager.inspectorUiStorage);
               manager.tcString = manager.sharedPreferences.getString("IABTCF_TCString", manager.tcString);
               manager.hasConsentForCookies = manager.sharedPreferences.getInt("gad_has_consent_for_cookies", manager.hasConsentForCookies);

               try {
                  // A malformed stored value only skips the native settings assignment. With no
                  // value stored, "{}" gives an empty object.
                  manager.nativeAdvancedSettings = new JSONObject(manager.sharedPreferences.getString("native_advanced_settings", "{}"));
               } catch (JSONException e) {
                  int level = AdLog.level;
                  LogGate.isLoggable(5);
               }

               // Runs only after every field is loaded and while the lock is still held.
               manager.onInitialized();
            }
         } catch (Throwable e) {
            AlphaHolder.instance.exceptionReporter.zzw(e, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
            AdLog.reportFailure();
            return;
         }
         break;
      case 15:
         ActivityLifecycleListener lifecycleListener = (ActivityLifecycleListener)this.payload;
         // Stores the target object as the listener's current activity.
         lifecycleListener.activity = this.target;
         return;
      case 16:
         Application application = (Application)this.payload;
         ActivityLifecycleListener callbacks = (ActivityLifecycleListener)this.target;
         application.unregisterActivityLifecycleCallbacks(callbacks);
         return;
      case 17:
         try {
            Method stopWithReason = ActivityRecreateHelper.performStopWithReason;
            Object token = this.target;
            Object activityThread = this.payload;
            // The reason-taking stop method is preferred when it was found; otherwise the shorter
            // performStop signature is invoked with the same token and false.
            if (stopWithReason != null) {
               stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
               return;
            }

            ActivityRecreateHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
            return;
         } catch (RuntimeException e) {
            // Only a plain RuntimeException whose message starts with "Unable to stop" is
            // rethrown. Subclasses, null messages and every other throwable are swallowed.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
               String message = e.getMessage();
               if (message.startsWith("Unable to stop")) {
                  throw e;
               }
            }

            return;
         } catch (Throwable e) {
            return;
         }
      case 18:
         ExecutorThreadFactory threadFactory = (ExecutorThreadFactory)this.target;
         // The StrictMode policy applies to the thread running this task. Any network call inside
         // the payload then kills the process instead of passing.
         if (threadFactory.preventNetworkOperations) {
            StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder();
            StrictMode.setThreadPolicy(policyBuilder.detectNetwork().penaltyDeath().build());
         }

         // Throwables from the payload do not propagate; the worker thread survives and the
         // strategy is only touched.
         try {
            ((Runnable)this.payload).run();
            return;
         } catch (Throwable e) {
            threadFactory.throwableStrategy.getClass();
            Log.isLoggable("GlideExecutor", 6);
            return;
         }
      case 19:
         // The target is a one-element array used as a holder, so its slot can be filled after
         // this task was created. A null slot means nothing is reported.
         zzdny signals = ((zzdny[])this.target)[0];
         if (signals != null) {
            ((SignalCollector)this.payload).result.zzb(zzgdn.zzh(signals));
            return;
         }

         return;
      case 20:
         CacheWriteRequest writeRequest = (CacheWriteRequest)this.payload;
         TokenResult tokenResult = (TokenResult)this.target;
         DiskCachingManager cachingManager = writeRequest.cache;
         String key = writeRequest.key;
         cachingManager.getClass();
         // Nothing is written for an empty key or when caching is disabled.
         if (!TextUtils.isEmpty(key) && !cachingManager.isDisabled()) {
            JSONObject json = new JSONObject();
            String toWrite;
            // The labeled block lets an empty response string leave with toWrite as "". The empty
            // check below then skips the write.
            buildString: {
               try {
                  JSONObject signalRequest = new JSONObject();
                  signalRequest.put("params", tokenResult.params);
                  signalRequest.put("signal_dictionary", AdServices.instance.util.bundleToJson(tokenResult.signals));
                  json.put("sr", signalRequest);
                  String responseString = tokenResult.responseString;
                  if (TextUtils.isEmpty(responseString)) {
                     toWrite = "";
                     break buildString;
                  }

                  // The response is encoded, then stored as Base64 with flags 10, which is
                  // URL_SAFE (8) plus NO_WRAP (2), so the value has no line breaks.
                  json.put("rs", Base64.encodeToString(DiskCachingManager.encode(responseString).getBytes(StandardCharsets.UTF_8), 10));
                  AlphaHolder.instance.clock.getClass();
                  json.put("ts_ms", System.currentTimeMillis());
               } catch (JSONException e) {
                  AlphaHolder.instance.exceptionReporter.zzw(e, "DiskCachingManager.createStringToWrite");
               }

               toWrite = json.toString();
            }

            if (!TextUtils.isEmpty(toWrite)) {
               PreferenceStore store = cachingManager.store;
               store.ensureLoaded();
               // commit() writes synchronously while the store's lock is held.
               synchronized(store.lock) {
                  store.editor.putString(key, toWrite).commit();
                  return;
               }
            }
         }

         return;
      case 21:
         TaggingLibraryJsInterface jsInterface = (TaggingLibraryJsInterface)this.payload;
         Uri clickUri = Uri.parse((String)this.target);

         try {
            zzbcv clickFlag = zzbde.zzmu;
            // The flag picks the optional signals, when present, over the click signals for adding
            // data to the click URI.
            if ((Boolean)AdConfig.instance.flags.zzb(clickFlag)) {
               zzfda optionalSignals = jsInterface.optionalSignals;
               if (optionalSignals != null) {
                  clickUri = optionalSignals.zza(clickUri, jsInterface.context, jsInterface.view, null);
               } else {
                  clickUri = jsInterface.clickSignals.zza(clickUri, jsInterface.context, jsInterface.view, null);
               }
            } else {
               clickUri = jsInterface.clickSignals.zza(clickUri, jsInterface.context, jsInterface.view, null);
            }
         } catch (zzavv e) {
            int level = AdLog.level;
            LogGate.isLoggable(3);
            AlphaHolder.instance.exceptionReporter.zzw(e, "TaggingLibraryJsInterface.recordClick");
         }

         String clickUrl = clickUri.toString();
         jsInterface.urlPinger.zzd(clickUrl, null, null, null);
         return;
      case 22:
         // The queue is expected to hold one post per run of this task; an empty queue throws.
         PendingPost pendingPost = ((CallbackQueue)this.payload).poll();
         if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
         }

         ((EventBus)this.target).invokeSubscriber(pendingPost);
         return;
      case 23:
         // The typeface is delivered only if a callback is still attached.
         FontCallback fontCallback = (FontCallback)((ClickAction)this.payload).callback;
         if (fontCallback != null) {
            fontCallback.onTypefaceRetrieved((Typeface)this.target);
            return;
         }

         return;
      case 24:
         ValueConsumer consumer = (ValueConsumer)this.payload;
         consumer.accept(this.target);
         return;
      case 26:
         // The logger and tag are fetched, but the only effect is scheduling the payload spec.
         WorkLogger logger = WorkLogger.get();
         int logTag = DelayedWorkTracker.logTag;
         WorkSpec delayedSpec = (WorkSpec)this.payload;
         logger.getClass();
         ((DelayedWorkTracker)this.target).scheduler.schedule(delayedSpec);
         return;
      case 27:
         WorkScheduler workScheduler = (WorkScheduler)this.target;
         // The payload is a work spec id. Specs without constraints or not found are ignored.
         WorkSpec workSpec = workScheduler.workManager.workSpecDao.getWorkSpec((String)this.payload);
         if (workSpec != null && workSpec.hasConstraints()) {
            // The spec and its constraint-listening job are stored under the same generational id
            // inside the lock, so both maps stay in step for later removal.
            synchronized(workScheduler.lock) {
               workScheduler.constrainedWorkSpecs.put(AppContext.generationalId(workSpec), workSpec);
               Job job = WorkConstraints.listen(workScheduler.constraintsTracker, workSpec, (ClickHandler)workScheduler.taskExecutor.dispatcher, workScheduler);
               workScheduler.jobs.put(AppContext.generationalId(workSpec), job);
               return;
            }
         }

         return;
      case 28:
         // The finally block runs the payload's call under its lock whether or not the target
         // throws.
         try {
            ((Runnable)this.target).run();
         } finally {
            I_2 transactionExecutor = (I_2)this.payload;
            synchronized(transactionExecutor.b) {
               transactionExecutor.d();
            }
         }

         return;
      default:
         LoadTask loadTask = (LoadTask)this.target;
         Object data = this.payload;
         // A cancelled task goes to dispatchOnCancelled instead of dispatchOnLoadComplete. Either
         // way, status is set to 3 afterwards.
         if (loadTask.cancelled.get()) {
            loadTask.loader.dispatchOnCancelled(loadTask, data);
         } else {
            loadTask.loader.dispatchOnLoadComplete(loadTask, data);
         }

         loadTask.status = 3;
      }
   }

   @Override
   public String toString() {
      String text;
      // Only kind 0 gives a custom text; every other kind uses Object.toString().
      switch(this.kind) {
      case 0:
         text = DispatchTask.class.getSimpleName();
         // The class's simple name is followed by a single value holder carrying the callback,
         // added as the new tail so helper.toString() includes it.
         PairItemBinding helper = new PairItemBinding(text);
         CallbackQueue callback = (CallbackQueue)this.target;
         ValueHolder holder = new ValueHolder(18, false);
         ((ValueHolder)helper.tail).next = holder;
         helper.tail = holder;
         holder.value = callback;
         text = helper.toString();
         break;
      default:
         text = super.toString();
      }

      return text;
   }
}
