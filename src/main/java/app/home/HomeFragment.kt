/*
 * Drives the home screen of a VPN client: it builds its views, starts and stops the tunnel
 * service, and mirrors the service state in the UI. A tap goes through startConnect. That method
 * checks service status, any running connect job, VPN permission, location, network and premium
 * access, then hands off to connectOrReconnect. connectOrReconnect either launches StartServiceJob
 * or stops a running service with reconnect set. ServiceState then calls onStateChanged: Started
 * connects the command client and begins heartbeat and reporting, while Stopped reports the
 * session, clears the counters and reconnects if asked. Group updates from the command client
 * reach updateGroups, which stores the server picked for the automatic option in
 * AppState.fallbackConfig.
 */
package app.home

import android.app.Activity
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.auth.HeartbeatLoop
import app.auth.NetworkMonitor
import app.auth.ServerRepository
import app.auth.SpeedReporter
import app.auth.runLatencyBatch
import app.callbacks.AnalyticsBundleFiller
import app.common.AppHelper
import app.common.AppState
import app.common.CryptoUtil
import app.common.ServiceState
import app.connection.ConnectionMode
import app.connection.EventType
import app.events.Connect
import app.events.ConsoleDataEvent
import app.premium.PremiumHubViewModel
import app.premium.PremiumTrialUtil
import app.purchase.EventTracker
import app.ralsavo.config.CountdownCallback
import app.ralsavo.config.CountdownTimer
import app.ralsavo.config.PreferenceStore
import app.util.CaptchaHelper
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.view.TrimmedTextView
import app.databinding.FragmentHomeBinding
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ServiceNotification
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.utils.CommandClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.GroupModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.ClickUtils
import ui.activity.BaseFragment
import util.CoroutineHelper
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Implements CountdownCallback so the timer can call showCountdown, CommandClient.Handler so group
 * lists arrive in updateGroups, and ServiceState.Listener so service transitions arrive in
 * onStateChanged once initData registers it.
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>(), CountdownCallback, CommandClient.Handler, ServiceState.Listener {
    var pendingStart: Boolean = false
    /**
     * Holds the StartServiceJob launch; startConnect returns early while it is active, so repeated
     * taps start at most one connect, and cancelConnection cancels it.
     */
    var connectJob: Job? = null
    /**
     * Set by connectOrReconnect when a running service must be stopped first; the next Stopped
     * callback clears it and calls startConnect instead of resetting the status.
     */
    var reconnect: Boolean = false
    var timerJob: Job? = null
    /**
     * The last value passed to startCountdown, kept even when the countdown layout is hidden.
     */
    var countdownInfo: String? = null
    /**
     * Runs SpeedTestLoop on the IO dispatcher while connected; each Started cancels the previous
     * one and onDestroy cancels it, so at most one loop runs per fragment.
     */
    var connectedJob: Job? = null
    var stateFlag: Boolean = false
    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    var isPageHidden: Boolean = false
    /**
     * Paused in onPause, resumed in onResume, and stopped and cleared in onDestroy.
     */
    var countdownTimer: CountdownTimer? = null
    /**
     * Bound to the fragment's lifecycleScope with the Groups connection type and this fragment as
     * handler; connected on each Started and disconnected in onDestroy.
     */
    val commandClient: CommandClient = CommandClient(
        lifecycleScope,
        CommandClient.ConnectionType.Groups,
        this
    )
    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires; on
     * RESULT_OK startConnect runs again, and VpnService.prepare then returns null so the
     * permission step is passed. Any other result leaves the state unchanged.
     */
    val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { if (it.resultCode == Activity.RESULT_OK) startConnect(false) }
    )
    /**
     * activityViewModels scopes the model to the host activity, so every fragment of that activity
     * shares one PremiumHubViewModel; read it through homeViewModel.
     */
    val viewModelLazy: Lazy<PremiumHubViewModel> = activityViewModels<PremiumHubViewModel>()
    /**
     * initData launches this only on API 33 and later and only while the flag is unset, so the
     * prompt appears at most once per install.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        // The flag records that the request was made, whatever the answer.
        ActivityResultCallback<Boolean> { PreferenceStore.getInstance().putBoolean("isRequestedPostPermission", true) }
    )
    /**
     * Posted false by showStoppedState and observed in initData.
     */
    val connectedState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Pivot type 1 with 0.5f is relative to the view itself, so the view turns a full circle about
     * its own centre; it is cancelled in onDestroyView.
     */
    val rotateAnimation: RotateAnimation = RotateAnimation(
        0.0f, 360.0f,
        1, 0.5f,
        1, 0.5f
    ).apply {
        // One full turn every 1.5 seconds, repeating until cancelled.
        duration = 1500L
        repeatCount = Animation.INFINITE
    }

    /**
     * Looks up each required child by id and throws with the resource name if any is missing, so a
     * broken layout fails at inflation rather than on first use. Views looked up but not passed to
     * the binding must still exist.
     */
    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentHomeBinding {
        val view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false)
        // 缺少必需的子视图时抛出异常
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val actionBuy = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.action_buy) ?: missing(R.id.action_buy)
        val actionGoodContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.action_good_content) ?: missing(R.id.action_good_content)
        val actionGoodLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_good_layout) ?: missing(R.id.action_good_layout)
        val actionWide = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_wide) ?: missing(R.id.action_wide)
        val allState = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.all_state) ?: missing(R.id.all_state)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.all_state_label) ?: missing(R.id.all_state_label)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_top) ?: missing(R.id.guideline_top)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_bottom) ?: missing(R.id.guideline_bottom)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start) ?: missing(R.id.guideline_start)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) ?: missing(R.id.guideline_end)
        val btnBuy = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btn_buy) ?: missing(R.id.btn_buy)
        val connectStateServer = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.connect_state_server) ?: missing(R.id.connect_state_server)
        val connectStatues = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.connect_statues) ?: missing(R.id.connect_statues)
        val contentName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.content_name) ?: missing(R.id.content_name)
        val country = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.country) ?: missing(R.id.country)
        val currentCountryName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_country_name) ?: missing(R.id.current_country_name)
        val currentStateName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.current_state_name) ?: missing(R.id.current_state_name)
        val dataUsageLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.data_usage_layout) ?: missing(R.id.data_usage_layout)
        val dataUsageView = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.data_usage_view) ?: missing(R.id.data_usage_view)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.data_usage_icon) ?: missing(R.id.data_usage_icon)
        val downImg = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.down_img) ?: missing(R.id.down_img)
        ViewBindings.findChildViewById<ImageFilterView>(view, R.id.loading_view) ?: missing(R.id.loading_view)
        val failedHint = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.failed_hint) ?: missing(R.id.failed_hint)
        val connectFailedTip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.connect_failed_tip) ?: missing(R.id.connect_failed_tip)
        val help = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.help) ?: missing(R.id.help)
        ViewBindings.findChildViewById<CardView>(view, R.id.panel_view) ?: missing(R.id.panel_view)
        val hint = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.hint) ?: missing(R.id.hint)
        val img = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.img) ?: missing(R.id.img)
        val serverNameMaxOne = ViewBindings.findChildViewById<TrimmedTextView>(view, R.id.server_name_max_one) ?: missing(R.id.server_name_max_one)
        ViewBindings.findChildViewById<TrimmedTextView>(view, R.id.server_name_max_two) ?: missing(R.id.server_name_max_two)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.server_sub_text) ?: missing(R.id.server_sub_text)
        val timer = ViewBindings.findChildViewById<TrimmedTextView>(view, R.id.timer) ?: missing(R.id.timer)
        val up = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.up) ?: missing(R.id.up)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.free_badge) ?: missing(R.id.free_badge)
        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        return FragmentHomeBinding(view as ConstraintLayout, actionBuy, actionGoodContent, actionGoodLayout, actionWide, allState, btnBuy, connectStateServer, connectStatues, contentName, country, currentCountryName, currentStateName, dataUsageLayout, dataUsageView, downImg, failedHint, connectFailedTip, help, hint, img, serverNameMaxOne, timer, up)
    }

    /**
     * Order matters: the listener is registered first, then the view-lifecycle collectors and
     * observers, which stop when the view is destroyed, and only then the optional auto-connect,
     * whose state changes reach this fragment.
     */
    override fun initData() {
        // A plain assignment, so it replaces any listener set before and this fragment alone
        // receives onStateChanged.
        ServiceState.listener = this
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on; older versions need no
        // request.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!PreferenceStore.getInstance().getBoolean("isRequestedPostPermission", false)) {
                notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            }
        }
        // Each state source gets its own ScreenStateHandler index; the collection runs within the
        // view lifecycle.
        AppHelper.collectInViewLifecycle(this, homeViewModel.readonlyStateFlow) { ScreenStateHandler(this, 1)(it) }

        // 监听不同状态变化
        val configCallback = ScreenStateHandler(this, 2)
        AppHelper.collectInViewLifecycle(this, AppHelper.refreshFlow) { configCallback(it) }

        val connectedCallback = ScreenStateHandler(this, 3)
        this.connectedState.observe(viewLifecycleOwner) { connectedCallback(it) }

        // Moves the hint arrow down 10 px and back twice within one second; AnimatorStarter runs
        // it in the view's lifecycle scope.
        val hintBounce = ObjectAnimator.ofFloat(binding?.hintArrow, "translationY", 0f, 10f, 0f, 10f, 0f)
        hintBounce.duration = 1000L
        viewLifecycleOwner.lifecycleScope.launch { AnimatorStarter(this@HomeFragment, hintBounce).run() }

        val clickedCallback = ScreenStateHandler(this, 4)
        homeViewModel.clickedState.observe(viewLifecycleOwner) { clickedCallback(it) }

        AppHelper.collectInViewLifecycle(this, AppHelper.syncStatusFlow) { ScreenStateHandler(this, 5)(it) }
        AppHelper.collectInViewLifecycle(this, AppHelper.languageFlow) { ScreenStateHandler(this, 6)(it) }

        // 如果已经同意自动连接且当前未连接，则自动连接vpn
        if (PreferenceStore.getInstance().getBoolean("is_startup", false) && !ServiceState.isRunning()) {
            // Resets the choice to the default config before connecting, so an auto-start uses the
            // automatic choice and not the last selected node.
            AppState.config = AppState.getDefaultConfig()
            startConnect(false)
        }
    }

    override fun initView() {
        // Paired with unregister in onDestroyView; because onDiscountEvent is sticky, the last
        // ConsoleDataEvent arrives as soon as this runs.
        EventBus.getDefault().register(this)
        // The default is true, so a fresh install shows the highlighted tip.
        if (PreferenceStore.getInstance().getBoolean("first_connecting", true)) {
            binding?.let { views ->
                val fullText = views.firstConnectTip
                val text = fullText.text
                val spannable = SpannableString(getString(R.string.first_connect_tip))
                // 括号的位置取自当前显示的文字
                val startIndex = text.indexOf("(")
                val endIndex = text.indexOf(")")
                // let is inline, so this return leaves initView itself, and the click listeners
                // below are not set when there is no context.
                val ctx = context ?: return
                // The end index is exclusive: for "Tap (here)" start is 4 and end is 9, so "(here"
                // is coloured and ")" is not.
                spannable.setSpan(
                    ForegroundColorSpan(ctx.getColor(R.color.accent)),
                    startIndex,
                    endIndex,
                    33
                )
                fullText.text = spannable
            }
        }
        // The default config is labelled as auto-select instead of by country.
        val currentNode = AppState.config
        binding?.flagImage?.setImageResource(currentNode.iconRes)
        binding?.serverNameText?.text =
            if (currentNode == AppState.getDefaultConfig()) getString(R.string.auto_select) else currentNode.country
        // Each button gets an ActionClickListener with its own index, attached through ClickUtils.
        binding?.let { ClickUtils.setOnClick(it.connectButton, ActionClickListener(this, 0)) }
        binding?.let { ClickUtils.setOnClick(it.buyButton, ActionClickListener(this, 1)) }
        binding?.let { ClickUtils.setOnClick(it.supportButton, ActionClickListener(this, 2)) }
        binding?.let { ClickUtils.setOnClick(it.newsButton, ActionClickListener(this, 3)) }
        binding?.let { ClickUtils.setOnClick(it.switchButton, ActionClickListener(this, 4)) }
    }

    override fun initInsets() {
        binding?.let {
            // The top padding follows the status bar; the insets are passed on unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(it.root) { view, insets ->
                view.setPadding(view.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, view.paddingRight, view.paddingBottom)
                insets
            }
        }
    }

    // 恢复为未连接时的界面
    fun showStoppedState() {
        if (binding?.hintLayout?.visibility == View.VISIBLE) {
            binding?.hintLayout?.visibility = View.GONE
        }
        binding?.statusText?.text = getString(R.string.status_not_connected)
        context?.let { ctx ->
            binding?.statusText?.setTextColor(ctx.getColor(R.color.accent))
            binding?.statusIndicator?.setBackgroundColor(ctx.getColor(R.color.accent))
        }
        connectedState.postValue(false)
        // For the automatic choice the icon and city come from fallbackConfig, the server
        // updateGroups last picked; otherwise they come from the chosen node.
        val currentNode = if (AppState.config == AppState.getDefaultConfig()) {
            AppState.fallbackConfig
        } else {
            AppState.config
        }
        // Game and video nodes take icons looked up by their country field; any other category
        // uses the node's own iconRes.
        binding?.flagImage?.setImageResource(
            when (currentNode.category) {
                "game" -> CaptchaHelper.getGameNameRes(currentNode.country)
                "video" -> CaptchaHelper.getStreamingServiceRes(currentNode.country)
                else -> currentNode.iconRes
            }
        )
        // The label still reads auto-select for the default config, even though the icon and city
        // show the fallback server.
        if (AppState.config == AppState.getDefaultConfig()) {
            binding?.serverNameText?.text = getString(R.string.auto_select)
        } else {
            binding?.serverNameText?.text = currentNode.country
        }
        setDisplayText(currentNode.city)
        binding?.let {
            it.buyButton.visibility = View.VISIBLE
            it.connectButton.setImageResource(R.drawable.ic_connect)
            it.connectButton.isEnabled = true
        }
        // Exactly one of the two badges is visible, chosen by isPremium.
        val isVipNode = currentNode.isPremium
        binding?.vipBadge?.visibility = if (isVipNode) View.VISIBLE else View.GONE
        binding?.freeBadge?.visibility = if (!isVipNode) View.VISIBLE else View.GONE
    }

    /**
     * Called on Stopped when no reconnect is pending, and through onConnectError. The traffic
     * counters and trial clock it zeroes are the values onStateChanged reads for the session
     * report.
     */
    fun resetStatus() {
        homeViewModel.setHubState(ConnectionMode.Stopped)
        ServiceNotification.upload = 0L
        ServiceNotification.download = 0L
        PremiumTrialUtil.trialClock.value = 0L
    }

    // 连接ip进行上报
    suspend fun reportConnectIps() {
        // A null set ends the method; an empty set gives an empty batch.
        val tagsAndIps = PreferenceStore.getInstance().prefs.getStringSet("connect_tags_and_ips", emptySet()) ?: return
        val nodesToProcess = ArrayList<Pair<String, String>>()
        for (entry in tagsAndIps) {
            val parts = entry.split(',', limit = 2).takeIf { it.size == 2 }
            val pair = parts?.let { it[0].trim() to it[1].trim() }
            if (pair != null) {
                nodesToProcess.add(pair)
            }
        }
        // The latency batch runs on the IO dispatcher; a null result means nothing is reported.
        val result: Pair<List<*>, List<*>>? =
            withContext(Dispatchers.IO) { runLatencyBatch(nodesToProcess) }
        if (result != null) {
            // 两个列表都为空时不上报
            if (result.first.isNotEmpty() || result.second.isNotEmpty()) {
                withContext(Dispatchers.IO) { SpeedReporter(result)(this) }
            }
        }
    }

    /**
     * Resolving the lazy needs the host activity, so this must not be read before the fragment is
     * attached.
     */
    val homeViewModel: PremiumHubViewModel get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores a countdown saved by onDiscountEvent; the view may not exist yet, and
        // startCountdown's safe calls then skip the view changes.
        val countTime = PreferenceStore.getInstance().getString("count_down_info", "")
        if (countTime.isNotEmpty()) {
            startCountdown(countTime)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only objects tied to the fragment itself are released here; speedTestJob lives in the
        // app scope and is cancelled on Stopped.
        commandClient.disconnect()
        timerJob?.cancel()
        countdownTimer?.stop()
        countdownTimer = null
        connectedJob?.cancel()
        connectedJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rotateAnimation.cancel()
        // Paired with register in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDiscountEvent(event: ConsoleDataEvent) {
        // Saved so onCreate can restart the countdown after the fragment is recreated.
        PreferenceStore.getInstance().putString("count_down_info", event.content)
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.Main, block = ServiceMessageCoroutine(this, event, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isPageHidden = hidden
        // Show and hide transactions do not call onResume, so the page view is tracked here when
        // the page becomes visible again.
        if (!hidden) {
            EventTracker.track("homepage_pv", null)
        }
    }

    override fun onPause() {
        super.onPause()
        val timer = countdownTimer
        if (timer != null) {
            // Clearing active and removing the pending tick stops the countdown while keeping
            // targetTimeMillis, so onResume can pick it up.
            timer.active = false
            val runnable = timer.tickRunnable
            if (runnable != null) {
                timer.handler?.removeCallbacks(runnable)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val timer = countdownTimer
        // Acts only when a target is set and the timer is paused.
        if (timer != null && timer.targetTimeMillis > 0L && !timer.active) {
            // Compares server-adjusted time: target 10,000, now 9,500 and offset 600 give 10,100,
            // which is at or past the target, so the expired text is shown instead of restarting.
            if (System.currentTimeMillis() + timer.serverOffset >= timer.targetTimeMillis) {
                (timer.callback as HomeFragment).showCountdown("00:00:00", true)
            } else {
                timer.active = true
                timer.updateDisplay()
                // Ticking restarts 100 ms later.
                timer.handler?.postDelayed(timer.tickRunnable!!, 100L)
            }
        }

        if (isVisible) {
            EventTracker.track("homepage_pv", null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartConnectEvent(event: Connect) {
        // Connect events arrive on the main thread; ReconnectRequester runs in the fragment's
        // lifecycleScope.
        lifecycleScope.launch { ReconnectRequester(this@HomeFragment).run() }
    }

    override fun showCountdown(displayText: String, updateCurrentUI: Boolean) {
        // 在主线程中更新UI
        lifecycleScope.launch(Dispatchers.Main) { CountdownUiUpdater(this@HomeFragment, updateCurrentUI, displayText).run() }
    }

    override fun onStateChanged(state: Status, message: String?) {
        // Only Stopped and Started are handled; any other status is ignored.
        when (state) {
            Status.Stopped -> {
                // The heartbeat from the last Started is cancelled before the session is reported.
                val speedJob = speedTestJob
                if (speedJob != null && speedJob.isActive) {
                    speedTestJob?.cancel()
                }
                // Duration and traffic are read before the counters are zeroed below, so
                // con_finish carries this session's values.
                val duration = PremiumTrialUtil.trialClock.value
                val upload = ServiceNotification.upload
                val download = ServiceNotification.download
                val reporter = EventTracker()
                reporter.register("con_finish", EventAnalyticsBuilder(this, message ?: "", duration, upload, download))
                EventTracker.sendAll(reporter)
                // discon is tracked only while no fallback server type has been set.
                if (AppState.fallbackConfig.type.isEmpty()) {
                    EventTracker.track("discon", null)
                }
                ServiceNotification.upload = 0L
                ServiceNotification.download = 0L
                // 断开后需要重连
                if (reconnect) {
                    // Cleared before startConnect, so the Stopped that follows a later disconnect
                    // does not loop; resetStatus is skipped, so the hub never shows Stopped in
                    // between.
                    reconnect = false
                    startConnect(false)
                    return
                }
                resetStatus()
                NetworkMonitor.refreshLocation()
            }

            Status.Started -> {
                // Starts the group subscription that feeds updateGroups.
                commandClient.connect()
                val ctx = context
                if (ctx != null) {
                    // Wait 0 ms, buzz 50, pause 100, buzz 50: two short pulses, and -1 means no
                    // repeat; below API 26 the same pattern goes through the older overload.
                    val pattern = longArrayOf(0L, 50L, 100L, 50L)
                    val vibrator = ctx.getSystemService("vibrator") as Vibrator
                    if (vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                        } else {
                            vibrator.vibrate(pattern, -1)
                        }
                    }
                }
                val netWork = PremiumHubViewModel.currentNetworkType()
                val startTime = System.currentTimeMillis()
                // The flag and start time are shared with HeartbeatLoop, which runs in the app
                // scope so it outlives the fragment; keeping it in speedTestJob lets the next
                // Stopped cancel it.
                val finished = Ref.BooleanRef()
                speedTestJob =
                    CoroutineHelper.appScope().launch { HeartbeatLoop(finished, startTime, netWork)(this) }
                // Set once per install; logs are flushed on the first connect ever.
                if (!PreferenceStore.getInstance().getBoolean("user_is_connected", false)) {
                    PreferenceStore.getInstance().putBoolean("user_is_connected", true)
                    EventTracker.flushLogs(EventTracker())
                }
                // 记录首次连接距启动的秒数
                if (PreferenceStore.getInstance().getString("user_first_connect_time", "").isEmpty()) {
                    val elapsed = System.currentTimeMillis() - AppState.appStartTime
                    val millisPerSecond = 1000L
                    // Whole seconds, at least 1: 750 ms gives 0 and stores "1", while 12,400 ms
                    // stores "12".
                    val seconds = if (elapsed / millisPerSecond > 0L) {
                        ((System.currentTimeMillis() - AppState.appStartTime) / millisPerSecond).toString()
                    } else {
                        "1"
                    }
                    PreferenceStore.getInstance().putString("user_first_connect_time", seconds)
                    EventTracker.flushLogs(EventTracker())
                }
                val netType = PremiumHubViewModel.currentNetworkType()
                // The network type is tracked in the app scope, so the event is still sent if the
                // fragment goes away.
                CoroutineHelper.appScope().launch { EventTracker.track("network_type") { it.putString("network", netType) } }
                homeViewModel.setHubState(ConnectionMode.Started)
                val reporter = EventTracker()
                reporter.register("con_success", ScreenStateHandler(this, 0))
                EventTracker.sendAll(reporter)
                NetworkMonitor.refreshLocation()
                if (PreferenceStore.getInstance().getBoolean("is_should_show_discount", false)) {
                    // Cleared before the dialog is launched, so later connects do not show it
                    // again.
                    PreferenceStore.getInstance().putBoolean("is_should_show_discount", false)
                    lifecycleScope.launch(Dispatchers.Main) { DialogShower(this@HomeFragment).run() }
                }
                // Cancelling first keeps a single SpeedTestLoop when Started arrives more than
                // once.
                connectedJob?.cancel()
                connectedJob = lifecycleScope.launch(Dispatchers.IO) { SpeedTestLoop(this@HomeFragment).run(this) }
            }

            else -> {
            }
        }
    }

    /** Cancels a connect in progress: the connect job, and the service if it has started. */
    fun cancelConnection() {
        connectJob?.cancel()
        // While ServiceState reports busy the service is stopped and the Stopped callback follows;
        // otherwise only the hub state is reset.
        if (ServiceState.isBusy()) BoxService.stop() else homeViewModel.setHubState(ConnectionMode.Stopped)
    }

    fun onConnectError() = resetStatus()

    /** Shows the server the core picked for an automatic choice. */
    fun refreshServerView() {
        binding?.flagImage?.setImageResource(AppState.fallbackConfig.iconRes)
        setDisplayText(AppState.fallbackConfig.city)
    }

    /**
     * An empty text hides the city view instead of leaving a blank line.
     */
    fun setDisplayText(text: String) {
        binding?.cityText?.text = text
        binding?.cityText?.visibility =
            if (text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun setSpeedVisibility(visibility: Int) {
        // While loadingFlow is true the speed layout stays hidden, whatever is passed.
        if (AppHelper.loadingFlow.value) {
            binding?.speedLayout?.visibility = View.GONE
        } else {
            binding?.speedLayout?.visibility = visibility
        }
    }

    /**
     * The info is stored first, so a countdown that arrives while loadingFlow is true is kept; in
     * that case both layouts are hidden and PushConfigLoader is not started.
     */
    fun startCountdown(info: String) {
        countdownInfo = info
        when (AppHelper.loadingFlow.value) {
            true -> {
                binding?.speedLayout?.visibility = View.GONE
                binding?.countdownLayout?.visibility = View.GONE
            }

            false -> {
                binding?.countdownLayout?.visibility = View.VISIBLE
                lifecycleScope.launch(Dispatchers.Main) { PushConfigLoader(info, this@HomeFragment).run() }
            }
        }
    }

    /**
     * Checks run in a fixed order, and each one that fails returns early: a service in transition,
     * a running connect job, missing VPN permission, a blocked location, no network, and a premium
     * node without access. origin is passed through to StartServiceJob.
     */
    fun startConnect(origin: Boolean) {
        val status = ServiceState.status
        if (status == Status.Starting || status == Status.Stopping) {
            return
        }

        // The first tap ever flips clickedState, which initData observes; this happens before the
        // connect-job check, so a blocked tap still counts.
        if (!PreferenceStore.getInstance().getBoolean("is_clicked", false)) {
            homeViewModel.clickedState.value = true
            PreferenceStore.getInstance().putBoolean("is_clicked", true)
        }

        val connectJob = this.connectJob
        if (connectJob != null && connectJob.isActive) {
            return
        }

        // 未授权VPN时先请求权限
        val intent = context?.let { VpnService.prepare(it) }
        // prepare returns null once permission is granted; otherwise the system dialog is shown,
        // and the launcher callback retries.
        if (intent != null) {
            val reporter = EventTracker()
            reporter.register("perm_pop", AnalyticsBundleFiller(17))
            EventTracker.sendAll(reporter)
            vpnPermissionLauncher.launch(intent)
            return
        }

        // 中国IP不允许连接
        val isChineseIp = runCatching {
            // Any failure while reading the location counts as not CN, so the connect goes on.
            NetworkMonitor.getLocationInfo().optString("fellow") == "CN"
        }.getOrDefault(false)
        if (isChineseIp) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = ServiceToastCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            postConnectError(this, "invalid country")
            return
        }

        // A missing service, no active network or no capabilities counts as offline, and so does
        // any exception; any one of Wi-Fi, cellular, VPN or Ethernet transport counts as online.
        val networkAvailable = runCatching {
            val connectivityManager = ContextCompat.getSystemService(
                AppHelper.application,
                ConnectivityManager::class.java
            ) ?: return@runCatching false
            val activeNetwork = connectivityManager.activeNetwork ?: return@runCatching false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: return@runCatching false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }.getOrDefault(false)

        if (!networkAvailable) {
            context?.let { Toast.makeText(it, getString(R.string.no_network), Toast.LENGTH_SHORT).show() }
            return
        }

        val currentNode = AppState.config
        // 非VIP用户不能连接VIP节点，特定节点除外
        if (currentNode != AppState.getDefaultConfig() && currentNode.isPremium && !AppHelper.loadingFlow.value) {
            // During a running trial, one named node is still allowed.
            val allowed = PremiumTrialUtil.isTrialRunning() &&
                currentNode.country.lowercase(Locale.ROOT).contains("pornhub ultra hd (4k)")
            if (!allowed) {
                // If the host is not MainActivity, nothing is shown, but the connect is still
                // refused.
                val activity = activity as? MainActivity
                if (activity != null) {
                    Toast.makeText(activity, "This is currently a VIP node", Toast.LENGTH_SHORT).show()
                    activity.pageLauncher.launch(AppHelper.createPremiumIntent(activity, "serverlist"))
                }
                return
            }
        }
        connectOrReconnect(origin)
    }

    private fun connectOrReconnect(origin: Boolean) {
        // 已连接则先断开，断开后重连
        if (ServiceState.isRunning()) {
            // The Stopped callback sees this flag and calls startConnect, so every check runs
            // again before the new connect.
            reconnect = true
            BoxService.stop()
        } else {
            homeViewModel.setHubState(ConnectionMode.Starting)
            // Starting is set before the job is launched, and the job is stored for the active
            // check in startConnect.
            connectJob = lifecycleScope.launch { StartServiceJob(this@HomeFragment, origin).run() }
        }
    }

    /**
     * The tag comes from the fastlocation group's selection if that group exists; otherwise from a
     * ufovpn group with exactly two items, taking the item not tagged fastlocation.
     */
    override fun updateGroups(newGroups: List<OutboundGroup>) {
        val nodesToProcess = newGroups.map { GroupModel(it) }
        val fastGroup = nodesToProcess.firstOrNull { it.tag == "fastlocation" }
        var group = ""
        if (fastGroup == null) {
            val mainGroup = nodesToProcess.firstOrNull { it.tag == "ufovpn" }
            if (mainGroup != null) {
                val items = mainGroup.items
                if (items != null && items.size == 2) {
                    // 取出不是 fastlocation 的元素
                    val item = items.firstOrNull { it.tag != "fastlocation" }
                    item?.tag?.let { group = it }
                }
            }
        } else {
            fastGroup.selected?.let { group = it }
        }
        // Once fallbackConfig has a type, later group updates change nothing here.
        if (group.isNotEmpty() && AppState.fallbackConfig.type.isEmpty()) {
            runCatching {
                // The decoded tag is split on "+" into host, type, country and city, so
                // "h+t+DE+Berlin" filters servers by country DE and city Berlin. Fewer than four
                // parts, or an empty history for random(), throw inside runCatching and leave
                // fallbackConfig unchanged.
                val proxyParts = CryptoUtil.decodeBase64(group).split("+")
                // The history is rebuilt only for the automatic choice; a fixed choice keeps the
                // existing one.
                if (AppState.config == AppState.getDefaultConfig()) {
                    val config = ServerRepository.getFilteredServers(AppHelper.loadingFlow.value)
                    val filteredNodes = config.filter {
                        it.country == proxyParts[2] && it.city == proxyParts[3]
                    }
                    AppState.history = filteredNodes.toMutableList()
                }
                AppState.fallbackConfig = AppState.history.random()
                    .copy(host = proxyParts[0], type = proxyParts[1])
                val reporter = EventTracker()
                reporter.register("detected", AnalyticsBundleFiller(13))
                EventTracker.sendAll(reporter)
                if (AppState.config == AppState.getDefaultConfig()) {
                    @Suppress("UNCHECKED_CAST")
                    lifecycleScope.launch(Dispatchers.Main, block = ServiceCleanupCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }

    /**
     * Keeping speedTestJob in the companion shares it across instances and lets it outlive the
     * fragment.
     */
    companion object {
        /** The heartbeat of the running connection. */
        var speedTestJob: Job? = null

        // 格式化 MB 值为两位小数
        @JvmStatic
        fun formatMegabytes(value: Long): String {
            // Bytes to MiB: 1,572,864 gives 1.5, formatted as "1.50"; format uses the default
            // locale, so the decimal separator may be a comma.
            val mbValue = value / 1024f / 1024f
            return "%.2f".format(mbValue)
        }

        @JvmStatic
        fun postConnectError(fragment: HomeFragment, message: String) {
            EventType.current = message
            if (message == "star_failed") {
                val reporter = EventTracker()
                reporter.register("start_failed", ScreenStateHandler(fragment, 8))
                EventTracker.sendAll(reporter)
            } else {
                val reporter = EventTracker()
                reporter.register("con_failed", ScreenStateHandler(fragment, 9))
                EventTracker.sendAll(reporter)
            }
            EventType.current = ""
        }
    }

    /** Restarts the tunnel so it reads a changed config: stops a running one and connects again once stopped. */
    fun reconnect(origin: Boolean) = connectOrReconnect(origin)
}
