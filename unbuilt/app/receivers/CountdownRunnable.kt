// Moved verbatim from src/main/java/app/receivers/CountdownRunnable.kt: every kind but 14 (the countdown tick).
// They are internals of libraries (play billing, AdMob, material, RecyclerView, Room, LiveData, Glide, Toolbar,
// Firebase config and measurement) that nothing in the app creates, and they need private members or types no
// served package has.
import adtasks.AdSettings
import adtasks.BackgroundTask
import adtasks.ContentFetcher
import ads.AdFailureNotifier
import app.receivers.BillingSetupListener
import ads.NativeAdCallbackHolder
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.room.InvalidationTracker
import autoscroll.AutoScroller
import callbacks.TaskCallback
import com.bumptech.glide.RequestManager
import com.google.android.gms.common.internal.S_2
import com.google.android.gms.internal.ads.zzbac
import com.google.android.gms.internal.ads.zzbev
import com.google.android.gms.internal.ads.zzbxc
import com.google.android.gms.internal.play_billing.a_2
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import config.RealtimeConfigClient
import continuations.TaskContinuation
import dragging.DragHelper
import drawable.AnimatedContainerDrawable
import installations.InstallationsClient
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.Date
import java.util.concurrent.locks.Lock
import logging.AdsLog
import measurement.AppStateStore
import measurement.BackgroundEvent
import measurement.DataCollector
import measurement.EventUploader
import measurement.Flags
import measurement.LifecycleTracker
import measurement.MeasurementDatabase
import measurement.MeasurementHost
import measurement.MeasurementPreferences
import measurement.MeasurementService
import measurement.MeasurementTask
import measurement.ServiceCall
import measurement.SessionStore
import overlay.AdOverlay
import overlay.OverlayTask
import playback.PositionUpdater
import popup.PopupListView
import references.TrackedReference
import refresh.RefreshController
import scrollbar.ScrollbarController
import setup.ServiceSetup
import sheets.SettlingTracker
import sqlitehelper.DatabaseOpenHelper
import support.RawQuery
import support.ReferenceCleaner
import viewcompat.ViewHelper

// Constructors
    constructor(fragment: PremiumFragment, flag: Boolean) : this(26) {
        // Kind 26. run() later reaches the MeasurementService through this fragment's service
        // field.
        payload = fragment
    }

    /**
     * Each constructor fixes the kind through the primary constructor before storing payload, so
     * the kind matches the payload type that run() casts to for it.
     */
    constructor(notifier: AdFailureNotifier) : this(1) {
        payload = notifier
    }

    constructor(listener: BillingSetupListener) : this(2) {
        payload = listener
    }

    constructor(task: BackgroundTask) : this(10) {
        payload = task
    }

    /**
     * Kind 28. Only the service is kept as payload, and run() performs the whole component setup
     * from that object.
     */
    constructor(service: MeasurementService, setup: ServiceSetup) : this(28) {
        payload = service
    }

    /**
     * Each branch casts payload to the type its kind expects, so a payload of any other type fails
     * with ClassCastException when the runnable runs.
     */
// run(): the kinds before 14
            0 -> {
                // The connection state is set to 0 first. Then the TIMED_OUT result is logged and
                // passed to notifyResult.
                val helper = payload as ConnectionHandler
                (helper.connection as ServerConnection).updateState(0)
                BillingResponses.TIMED_OUT.also { result ->
                    (helper.connection as ServerConnection).logEvent(24, 6, result)
                    helper.notifyResult(result)
                }
            }
            1 -> {
                val cp = (payload as AdFailureNotifier).callbackHolder.callback
                // Kinds 1 to 3 share one pattern: a null callback is skipped, and a
                // RemoteException from the remote call is caught and only logged at level 5, so it
                // never leaves run().
                if (cp != null) {
                    try {
                        cp.onFailure(1)
                    } catch (e: RemoteException) {
                        AdsLog.logAtLevel(5)
                    }
                }
            }
            2 -> {
                val cp = (payload as BillingSetupListener).callback
                if (cp != null) {
                    try {
                        cp.onFailure(1)
                    } catch (e: RemoteException) {
                        AdsLog.logAtLevel(5)
                    }
                }
            }
            3 -> {
                val cp = (payload as NativeAdCallbackHolder).callback
                if (cp != null) {
                    try {
                        cp.zzb(Collections.emptyList())
                    } catch (e: RemoteException) {
                        AdsLog.logAtLevel(5)
                    }
                }
            }
            4 -> {
                // Here the payload itself is the callback and may be null, in which case nothing
                // runs. Failures are logged with the #007 message instead of a level.
                val cp = payload as zzbxc?
                if (cp != null) {
                    try {
                        cp.zze(1)
                    } catch (e: RemoteException) {
                        AdsLog.logError("#007 Could not call remote method.", e)
                    }
                }
            }
            5 -> {
                val task = payload as SettlingTracker
                // Clears the posted flag first, so a later settle request can post this runnable
                // again.
                task.settlingPosted = false
                val behavior = task.behavior as BottomSheetBehavior<*>
                val viewHelper = behavior.viewDragHelper
                // If the drag helper is still settling, settling continues toward targetState; a
                // null helper counts as not settling. Otherwise a behavior left in state 2 is
                // moved straight to targetState, and any other state is left alone.
                if (viewHelper?.continueSettling() == true) {
                    task.settleToState(task.targetState)
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(task.targetState)
                }
            }
            6 -> {
                val task = payload as ScrollbarController
                val action = task.animationState
                val animator = task.showHideAnimator

                // Only states 1 and 2 start a hide. Both switch to state 3 and animate from the
                // current value down to 0 over 500 ms, for example from 1.0 to 0.0. State 1
                // cancels the running animator first. Other states do nothing.
                when (action) {
                    1 -> {
                        animator.cancel()
                        task.animationState = 3
                        // animatedValue must be a Float here, or the cast throws
                        // ClassCastException.
                        animator.setFloatValues(animator.animatedValue as Float, 0f)
                        animator.duration = 500
                        animator.start()
                    }
                    2 -> {
                        task.animationState = 3
                        animator.setFloatValues(animator.animatedValue as Float, 0f)
                        animator.duration = 500
                        animator.start()
                    }
                }
            }
            7 -> {
                (payload as StaggeredGridLayoutManager).checkForGaps()
            }
            8 -> {
                val helper = payload as AdOverlay
                // The activity is finished only when a finish was requested; otherwise this run
                // has no effect.
                if (helper.finishPending) {
                    helper.activity.finish()
                }
            }
            9 -> {
                (payload as OverlayTask).complete()
            }
            10 -> {
                val currentThread = Thread.currentThread()
                val task = payload as BackgroundTask
                // The thread recorded on the task is the one this runnable runs on, not the one
                // that posted it, and it is recorded before execute() starts.
                BackgroundTask.bindThread(task, currentThread)
                task.execute()
            }
            11 -> {
                val obj = payload as ContentFetcher
                // Fetching starts only if the fetcher is enabled, its content is missing or not up
                // to date, and the zzbev flag reads true. All three are checked before the lock is
                // taken.
                if (obj.enabled && (!obj.hasContent() || !obj.isUpToDate()) && (zzbev.zzb.zze() as Boolean)) {
                    synchronized(obj.lock) {
                        val looper = Looper.getMainLooper()
                        if (looper != null) {
                            // Under obj.lock the cache is created on first use and reused
                            // afterwards. Nothing happens when getMainLooper returns null.
                            if (obj.contentCache == null) {
                                obj.contentCache = zzbac()
                            }
                            obj.contentCache.zzd()
                            AdSettings.logLevel
                            AdsLog.logInfo("start fetching content...")
                        }
                    }
                }
            }
            12 -> {
                val helper = payload as ReferenceCleaner
                // The loop ends on an interrupt, after the flag is set again, or when another
                // exception escapes.
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued, so this thread waits
                        // indefinitely between clears. Each dequeued reference is passed to clear.
                        val remove = (helper.queue as ReferenceQueue<*>).remove() as TrackedReference
                        helper.clear(remove)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            13 -> {
                val timer = payload as RefreshController
                // Because the pending flag is cleared before refresh(), it is already false while
                // refresh() runs.
                timer.refreshPending = false
                timer.refresh()
            }
// run(): the kinds after 14 and else
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = payload as LiveData<Any?>
                val value: Any?
                synchronized(holder.mDataLock) {
                    value = holder.mPendingData
                    holder.mPendingData = LiveData.NOT_SET
                }
                holder.setValue(value)
            }
            16 -> {
                val impl = payload as InvalidationTracker

                var tableIds: Set<Int>
                // closeLock is held for the whole check and query. The finally block releases it
                // even on the early returns below, which skip observer notification entirely.
                val lock: Lock = impl.database.closeLock
                lock.lock()
                try {
                    if (!impl.ensureInitialization()) {
                        return
                    }
                    // compareAndSet clears the pending flag atomically. Only a run that finds it
                    // true goes on; other runs return until it is set again.
                    if (!impl.pendingRefresh.compareAndSet(true, false)) {
                        return
                    }
                    // No refresh runs while the database is inside a transaction.
                    if (impl.database.inTransaction()) {
                        return
                    }

                    val database = (impl.database.openHelper as DatabaseOpenHelper).writableDatabase()
                    database.beginTransaction()
                    try {
                        // Reading the flagged rows and resetting them in queryInvalidatedTableIds
                        // happen in one transaction, so both commit together or neither does.
                        tableIds = queryInvalidatedTableIds()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    tableIds = emptySet()
                } catch (e: SQLiteException) {
                    tableIds = emptySet()
                } finally {
                    lock.unlock()
                }

                if (tableIds.isNotEmpty()) {
                    val anotherImpl = impl
                    // Observers are walked under observerMap's lock, and each one receives the
                    // full set of changed table ids.
                    synchronized(anotherImpl.observerMap) {
                        val iterator = anotherImpl.observerMap.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next() as Map.Entry<*, *>
                            val observerWrapper = entry.value as InvalidationTracker.ObserverWrapper
                            observerWrapper.notifyByTableInvalidStatus(tableIds)
                        }
                    }
                }
            }
            17 -> {
                val scroller = payload as AutoScroller
                if (scroller.animating) {
                    val needsReset = scroller.needsReset
                    val helper = scroller.scrollState

                    // A reset restarts the ramp timing at the current time, with no stop time (-1)
                    // and a stopValue of 0.5.
                    if (needsReset) {
                        scroller.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        helper.startTime = now
                        helper.stopTime = -1L
                        helper.deltaTime = now
                        helper.stopValue = 0.5f
                    }

                    // isRunning is true when scrolling should stop: either the ramp-down after
                    // stopTime has fully elapsed, or shouldAnimate() returns false. Then animating
                    // is cleared and the runnable is not reposted.
                    val isRunning = (helper.stopTime > 0L &&
                            AnimationUtils.currentAnimationTimeMillis() > helper.stopTime + helper.rampDownDuration) ||
                            !scroller.shouldAnimate()

                    if (isRunning) {
                        scroller.animating = false
                    } else {
                        val isVertical = scroller.needsCancel
                        val view = scroller.target

                        // When needsCancel is set, one synthetic MotionEvent with action 3
                        // (ACTION_CANCEL) and zero coordinates is sent to the target. This happens
                        // only once, because the flag is cleared first.
                        if (isVertical) {
                            scroller.needsCancel = false
                            val uptime = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptime, uptime, 3, 0f, 0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }

                        // A deltaTime of 0 means the timing was never started, so no delta can be
                        // computed.
                        if (helper.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }

                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val progress = helper.valueAt(currentTime)
                        val deltaTime = currentTime - helper.deltaTime
                        helper.deltaTime = currentTime
                        // The factor -4p²+4p is 0 at progress 0 and at 1, and peaks at 1 when
                        // progress is 0.5. For example, 16 ms since the last frame, progress 0.5
                        // and deltaY 2 give a scroll of 32; progress 0.25 gives 16 × 0.75 × 2 =
                        // 24.
                        val scroll = (deltaTime * (-4f * progress * progress + 4f * progress) * helper.deltaY).toInt()

                        scroller.targetList.scrollListBy(scroll)
                        // Reposting itself for the next animation frame keeps the scroll going
                        // until the stop check above clears animating.
                        ViewHelper.animators.also { compat ->
                            view.postOnAnimation(this)
                        }
                    }
                }
            }
            18 -> {
                val container = payload as TextInputLayout
                // Performs a click on container.c.i, then jumps its drawables to their current
                // state so no state-change animation plays.
                val button = container.c.i
                button.performClick()
                button.jumpDrawablesToCurrentState()
            }
            19 -> {
                val loader = payload as RequestManager
                // The loader adds itself as a listener of its own lifecycle when this runs, not
                // when the runnable is posted.
                loader.lifecycle.addListener(loader)
            }
            20 -> {
                val updater = payload as PositionUpdater
                // While active, the position is updated and this runnable reposts itself every 100
                // ms. It stops once active is false or handler is null.
                if (updater.active) {
                    updater.update()
                    updater.handler?.postDelayed(this, 100)
                }
            }
            21 -> {
                val reader = payload as DragHelper
                reader.setDragState(0)
            }
            22 -> {
                val read = payload as RealtimeConfigClient
                if (read.canConnect()) {
                    val cfg = read.metadata.backoffInfo()
                    // Backoff holds while the current time is before backoffEnd. In that case only
                    // retryAfterBackoff runs, and the id and token are not fetched.
                    val inBackoff = Date(System.currentTimeMillis()).before(cfg.backoffEnd)

                    if (inBackoff) {
                        read.retryAfterBackoff()
                    } else {
                        val engine = read.installations as InstallationsClient
                        val req1 = engine.fetchId()
                        val req2 = engine.fetchToken()
                        // whenAllComplete waits for both the id task and the token task,
                        // successful or failed. TaskContinuation then runs on read.executor once
                        // both have finished, and TaskCallback runs after that continuation
                        // completes.
                        val combined = Tasks.whenAllComplete(req1, req2)

                        val checker = TaskContinuation(read, req1, req2, 3)
                        combined.continueWithTask(read.executor, checker)
                            .also { task ->
                                Tasks.whenAllComplete(task)
                                    .continueWith(read.executor, TaskCallback(7, read, task))
                            }
                    }
                }
            }
            23 -> {
                val anim = payload as AnimatedContainerDrawable
                // Starts the animation, then invalidateSelf requests a redraw so the new frame is
                // drawn.
                anim.animate(true)
                anim.invalidateSelf()
            }
            24 -> {
                val view = payload as PopupListView
                // Clears the stored hover runnable before refreshing the drawable state.
                view.hoverRunnable = null
                view.drawableStateChanged()
            }
            25 -> {
                val toolbar = payload as Toolbar
                val menuView = toolbar.mMenuView
                // Nothing happens when the toolbar has no menu view or the menu view has no
                // presenter.
                menuView?.mPresenter?.showOverflowMenu()
            }
            26 -> {
                // Kind 26 reaches the MeasurementService through the fragment given to the kind 26
                // constructor and processes its queue.
                val frag = (payload as PremiumFragment).service as MeasurementService
                frag.processQueue()
            }
            27 -> {
                val buffer = payload as BackgroundEvent
                val ref = buffer.serviceRef
                val impl = ref.service as LifecycleTracker

                // The background state is written both through settings().backgrounded and to the
                // isBackground field, each after a worker-thread check.
                impl.checkOnWorkerThread()
                impl.logger().debug.log("Application going to the background")
                impl.settings().backgrounded.set(true)
                impl.checkOnWorkerThread()
                impl.isBackground = true

                val flags = impl.host as MeasurementHost
                // Unless the config is suppressed, the session is ended at elapsedMillis and the
                // idle timer is cancelled. The endSessionFirst flag only decides which of the two
                // happens first.
                if (!flags.config.isSuppressed()) {
                    val event = flags.config.isEnabled(null, Flags.endSessionFirst)
                    val timestamp = buffer.elapsedMillis

                    if (event) {
                        impl.sessionTracker.recordEnd(timestamp, false, false)
                        impl.sessionTracker.idleTimer.cancel()
                    } else {
                        impl.sessionTracker.idleTimer.cancel()
                        impl.sessionTracker.recordEnd(timestamp, false, false)
                    }
                }

                impl.logger().verbose.logWith(
                    "Application backgrounded at: timestamp_millis",
                    buffer.timestamp
                )

                // The backgroundServiceCall flag is checked on impl's host and again on the task
                // service's host. Both must be enabled to reach the call.
                if (flags.config.isEnabled(null, Flags.backgroundServiceCall)) {
                    val svc = impl.tasks()
                    svc.checkOnWorkerThread()
                    svc.checkInitialized()
                    val host = svc.host as MeasurementHost

                    if (host.config.isEnabled(null, Flags.backgroundServiceCall)) {
                        var hub = a_2.m(host)
                        // A ServiceCall is posted only when the hub does not use the remote
                        // service or its service version is at least 242600. Otherwise run()
                        // returns without posting.
                        val session = if (!hub.usesRemoteService() || hub.utils().serviceVersion() >= 242600) {
                            hub = a_2.m(host)
                            hub.createAppMetadata(true)
                        } else {
                            return
                        }

                        val batch = ServiceCall(hub, session, 2)
                        hub.post(batch)
                    }
                }
            }
            28 -> {
                val session = payload as MeasurementService
                session.worker().checkOnWorkerThread()

                // Each component is constructed, initialized and only then stored on the session,
                // in a fixed order: data collector, database, config provider, preferences,
                // uploader, app state, session store, then the fragment.
                session.dataCollector = DataCollector(session)
                MeasurementDatabase(session).also { impl ->
                    impl.initialize()
                    session.database = impl
                }

                val ctx = session.config()
                val scope = session.provider
                S_2.i(scope)
                ctx.dataProvider = scope

                MeasurementPreferences(session).also { impl ->
                    impl.initialize()
                    session.preferences = impl
                }

                EventUploader(session).also { impl ->
                    impl.initialize()
                    session.uploader = impl
                }

                AppStateStore(session).also { impl ->
                    impl.initialize()
                    session.appState = impl
                }

                SessionStore(session).also { impl ->
                    impl.initialize()
                    session.sessionStore = impl
                }

                session.fragment = PremiumFragment(session)

                // A mismatch between the initialized and expected component counts is only logged.
                // Setup still continues, and initialized is set to true.
                if (session.initializedComponents != session.expectedComponents) {
                    val log = session.logger()
                    log.error.logWithArgs(
                        session.initializedComponents,
                        "Not all upload components initialized",
                        session.expectedComponents
                    )
                }

                session.initialized = true
                session.worker().checkOnWorkerThread()

                val database = session.database
                MeasurementService.verifyComponent(database)
                database.prepare()

                val checkedDatabase = session.database
                MeasurementService.verifyComponent(checkedDatabase)
                checkedDatabase.checkOnWorkerThread()
                checkedDatabase.checkInitialized()

                if (checkedDatabase.databaseExists()) {
                    // A staleTriggerUriAge of 0 turns the cleanup off. Otherwise, rows whose
                    // timestamp_millis differs from now by more than that age are deleted; for
                    // example, with age 1000 and now 5000, a row stamped 3000 is removed but one
                    // at 4500 is kept.
                    val duration = Flags.staleTriggerUriAge.get(null) as Long
                    if (duration != 0L) {
                        val db = checkedDatabase.writableDatabase()

                        val deleted = db.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(
                                System.currentTimeMillis().toString(),
                                Flags.staleTriggerUriAge.get(null).toString()
                            )
                        )
                        // The log line is written only when at least one row was removed.
                        if (deleted > 0) {
                            checkedDatabase.logger().info.logWith("Deleted stale trigger uris. rowsDeleted", deleted)
                        }
                    }
                }

                // firstOpenTime is written only while it is still 0, so an existing first-open
                // time is never replaced here.
                if (session.preferences.firstOpenTime.get() == 0L) {
                    var cache = session.preferences.firstOpenTime
                    cache.set(System.currentTimeMillis())
                }

                // The queue is processed only after setup and the stale-row cleanup are done.
                session.processQueue()
            }
            else -> {
                val host = payload as MeasurementHost

                val helper = host.appInfo
                MeasurementHost.verifyInitialized(helper)
                helper.checkOnWorkerThread()

                // Only eligibility status 1 starts a new thread running MeasurementTask(3) on the
                // tasks object. Any other status logs a warning instead.
                if (helper.eligibilityStatus() == 1L) {
                    val job = host.tasks
                    MeasurementHost.verifyActive(job)

                    val task = MeasurementTask(3)
                    task.target = job
                    Thread(task).start()
                } else {
                    MeasurementHost.verifyLogger(host.logger)
                    host.logger.warning.log("registerTrigger called but app not eligible")
                }
            }
    /**
     * Reads the first column of every row flagged invalidated = 1 into a set and closes the cursor
     * through use. When the set is non-empty, it then runs cleanupStatement's update-delete. run()
     * calls this inside its transaction.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val impl = payload as InvalidationTracker
        val tableIds = mutableSetOf<Int>()

        val query = impl.database.query(
            RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")
        )

        query.use {
            while (query.moveToNext()) {
                val id = query.getInt(0)
                tableIds.add(id)
            }
        }

        val result: Set<Int> = tableIds

        if (result.isNotEmpty()) {
            // A null cleanupStatement throws IllegalStateException, which run() catches and turns
            // into an empty set.
            if (impl.cleanupStatement == null) {
                throw IllegalStateException("Required value was null.")
            }
            val helper = impl.cleanupStatement ?: throw IllegalArgumentException("Required value was null.")
            helper.executeUpdateDelete()
        }

        return result
    }
