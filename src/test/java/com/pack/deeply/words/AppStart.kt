package com.pack.deeply.words

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.widget.TextView
import app.auth.ServerRepository
import app.bootstrap.ActivityTracker
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.home.HomeFragment2
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import com.pack.deeply.words.app.SoApplication
import com.pack.deeply.words.pages.activity.LaunchActivity
import com.pack.deeply.words.pages.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/**
 * Starts the app the way Android does: the manifest's Application (SoApplication) and launcher activity, then runs the
 * main looper (and lets the launch screen's real-time waits pass) until LaunchActivity opens MainActivity. Its test
 * classes are marked @LazyApplication(LazyLoad.ON), so that the application is created here, as in a new process,
 * once the backend stand-in runs.
 */
object AppStart {
    /** The MainActivity that untilMainActivity() opened, to drive its lifecycle (stopped beneath another screen). */
    lateinit var main: ActivityController<MainActivity>

    fun untilMainActivity(timeoutMs: Long = 20_000L): MainActivity = untilMainScreen(timeoutMs).get()

    /** As untilMainActivity, with the main screen's controller (to send the app to the background and back). */
    fun untilMainScreen(timeoutMs: Long = 20_000L): ActivityController<MainActivity> {
        // The previous start's main screen went with its process: its collectors no longer take this start's flows.
        // (Its window went with the earlier test's looper: removing it fails after onDestroy has run.)
        if (::main.isInitialized && !main.get().isDestroyed) runCatching { main.destroy() }
        // A new process: no preference store, server list, login or started activities left from an earlier test of this JVM.
        PreferenceStore.instance = null
        ServerRepository.servers = emptyList()
        ActivityTracker.startedCount = 0
        AppHelper.initialized = false
        AppHelper.loadingFlow.value = false
        AppHelper.languageFlow.value = ""
        // The application is created (as the process starts) before anything reads AppState.
        RuntimeEnvironment.getApplication()
        AppState.config = AppState.getDefaultConfig()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().shown()
        // The login flag is taken from the saved preferences, so a test that stored user_is_login
        // starts signed in.
        AppHelper.loginStateFlow.value = PreferenceStore.getInstance().getBoolean("user_is_login", false)
        val end = System.currentTimeMillis() + timeoutMs
        var next: Intent? = null
        // Each round advances the looper by 100 ms of fake time and sleeps 50 ms of real time.
        // That lets both the launch screen's posted delays and its background work finish before
        // the timeout.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            // (a permission request it makes on the way is passed)
            next = shadowOf(launch.get()).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
        }
        // If the launch screen never opens MainActivity, this fails with a message instead of a
        // null crash.
        check(next != null) { "LaunchActivity did not open MainActivity" }
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // LaunchActivity has finished itself: Android stops and destroys it once MainActivity shows.
        launch.pause().stop().destroy()
        // One second of fake time lets MainActivity's first posted work run before the test uses
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main
    }

    /** The next activity of [type] that [from] starts (others it starts on the way, e.g. permission requests, are passed). */
    fun nextStarted(from: Activity, type: Class<out Activity>): Intent {
        var found: Intent? = null
        // Once found is set, it is kept, so later polls drain nothing more. Intents queued before
        // the match are dropped.
        until { found = found ?: generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }; found != null }
        return checkNotNull(found) { "${type.simpleName} was not started" }
    }

    /** The mine tab (the last tab), selected. */
    fun mineTab(main: MainActivity): HomeFragment2 {
        val tabs = main.binding!!.tabLayout
        // The mine tab is taken as the last tab, so it is still found when tabs are added before
        // it.
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1))
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is looked up by the last tab title, the tag it was added under.
        return main.supportFragmentManager.findFragmentByTag(main.titles.last()) as HomeFragment2
    }

    /**
     * As the window manager does on a device: the resumed activity's window is shown and focused (Robolectric's tells it
     * neither). MainActivity's is shown only where a test needs it (an ad on it): its shown animations draw every frame.
     */
    fun <T : Activity> ActivityController<T>.shown() = apply {
        (get().window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        // Focus is given after visibility, as on a device.
        windowFocusChanged(true)
    }

    /** For a single screen under a plain Application: AppHelper.application as SoApplication.onCreate sets it, on the test's context. */
    fun setAppHelperApplication() {
        AppHelper.application = SoApplication().also {
            // attach is hidden, so it is called by reflection. It gives SoApplication the test
            // application's base context without running its onCreate.
            ReflectionHelpers.callInstanceMethod<Any>(it, "attach", ClassParameter(Context::class.java, RuntimeEnvironment.getApplication().baseContext))
        }
    }

    /** The backend stand-in on a free port of this machine, with the app's ApiConfig pointed at it. */
    fun startBackend(): BackendServer = BackendServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) }

    /**
     * Answers what the app last opened for a result, as a user who allows or refuses it: a permission prompt, or the
     * VPN consent screen (once allowed, VpnService.prepare returns null).
     */
    fun answer(activity: Activity, allow: Boolean) {
        // requestCode >= 0 keeps only launches made for a result; plain launches are recorded with
        // -1. first throws when no request is pending.
        val asked = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.requestCode >= 0 }.intent
        if (asked.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            // Permissions are granted before the result is delivered, so a check inside the
            // callback sees them.
            if (allow) shadowOf(activity.application).grantPermissions(*names)
            val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        } else {
            // With a null prepare result, later connects skip the consent screen.
            if (allow) ShadowVpnService.setPrepareResult(null)
            shadowOf(activity).receiveResult(asked, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Does what Android does with the service the app starts: waits for the start, creates the service and gives it the
     * start command (its status reports are left on the main looper).
     */
    fun runStartedService() {
        val app = RuntimeEnvironment.getApplication()
        check(until { shadowOf(app).peekNextStartedService() != null }) { "no service was started" }
        val started = shadowOf(app).nextStartedService
        // Robolectric does not start services by itself, so the service is created here and given
        // one start command (flags 0, startId 1).
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(started.component!!.className) as Class<Service>, started).create().get()
            .onStartCommand(started, 0, 1)
    }

    /** A tap on the home tab's connect button, the VPN consent allowed and the service run, until it is connected. */
    fun connect(main: MainActivity) {
        main.homeFragment!!.binding!!.connectButton.performClick()
        answer(main, allow = true)
        runStartedService()
        check(until { ServiceState.isRunning() }) { "the service did not start" }
    }

    /** Runs the main looper (letting real time pass for the app's IO) until [done] holds or [timeoutMs] ends. */
    fun until(timeoutMs: Long = 20_000L, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            // Each round advances 10 ms of fake time and sleeps 10 ms of real time, so the app's
            // posted delays and its IO threads both make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // done is checked once more after the loop, so a state reached exactly at the timeout
        // still counts.
        return done()
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown also checks the view's ancestors, so a hidden parent hides every text beneath
        // it.
        !view.isShown -> emptyList()
        // Null and blank texts are left out.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
