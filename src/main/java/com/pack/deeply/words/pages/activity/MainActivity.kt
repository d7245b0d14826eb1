/*
 * Runs the app's tab screen. It creates or reuses the home, premium and mine fragments, shows one
 * at a time by hiding the others, and keeps the TabLayout in step with parallel title and icon
 * lists that are saved and restored through the instance-state bundle. It binds to the VPN service
 * through ServiceConnection and passes status changes and alerts on to ServiceState.
 * Activity-result launchers route their results to MainActivityResultHandler under different
 * codes. EventBus is registered in onCreate and unregistered in onDestroy, and onResume may offer
 * a rating dialog during a trial.
 */
package com.pack.deeply.words.pages.activity

import android.content.Intent
import kotlinx.coroutines.withContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.purchase.EventTracker
import ui.activity.BaseActivity
import app.bootstrap.ActivityTracker
import app.callbacks.InfoDialogCoroutine
import app.callbacks.LaunchContract
import app.callbacks.MainActivityHandler
import app.callbacks.MainActivityResultHandler
import app.callbacks.MainServiceModeCoroutine
import app.callbacks.RequestVpnPermissionTask
import app.callbacks.StartForegroundServiceTask
import app.home.ServerListFragment
import app.callbacks.SetNormalModeTask
import app.callbacks.TabSelectionListener
import app.common.AppHelper
import app.common.LogUtil
import app.common.ServiceState
import app.databinding.TabFrameBinding
import app.dialog.BindingDialog
import app.dialog.RatingDialog
import app.dialog.StatusObserver
import app.events.ExchangeStatusEvent
import app.events.InviteEvent
import app.home.HomeFragment
import app.home.HomeFragment2
import app.home.PremiumTabFragment
import app.premium.PremiumHubViewModel
import app.premium.PremiumTrialUtil
import app.premium.PurchaseType
import app.ralsavo.config.RalsaVoSettingUtils
import app.ui.tabs.TabIconBinding
import com.pack.deeply.words.R
import com.pack.deeply.words.app.SoApplication
import io.nekohasekai.sfa.bg.ServiceConnection
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ralsavo.config.PreferenceStore
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<TabFrameBinding>(), ServiceConnection.Callback {

    @JvmField
    var homeFragment: HomeFragment? = null
    private var premiumFragment: PremiumTabFragment? = null
    private var mineFragment: HomeFragment2? = null
    /**
     * The activity is passed as the callback, so onServiceStatusChanged and onServiceAlert below
     * receive the service events. setupObservers reconnects it and onDestroy disconnects it.
     */
    val serviceConnection = ServiceConnection(this, this)
    var serverFragment: ServerListFragment? = null

    /**
     * Keyed by fragment tag. putAll replaces entries with the same key, so one entry per tag
     * remains.
     */
    val fragments = mutableMapOf<String, Fragment>()
    // 可变列表，运行时可动态添加 tab
    val titles by lazy {
        mutableListOf("home", "mine")
    }
    /**
     * Parallel to titles, one drawable per tab. restoreState builds exactly one tab for each
     * entry, in order.
     */
    val icons by lazy {
        mutableListOf(R.drawable.so_indexhome, R.drawable.so_dlist_user)
    }

    private val viewModel: PremiumHubViewModel by viewModels()

    /**
     * Any result, whatever its code, restarts the premium hub job.
     */
    val firstLauncher =
        registerForActivityResult(LaunchContract(5)) {
            viewModel.startPremiumHubJob()
        }

    // The paywall's result code names the purchase type (1003 to 1006); the handler maps it.
    val secondLauncher =
        registerForActivityResult(LaunchContract(5), MainActivityResultHandler(this, 0))

    /**
     * Uses the same handler code as secondLauncher.
     */
    val pageLauncher = registerForActivityResult(LaunchContract(5), MainActivityResultHandler(this, 0))

    val feedbackLauncher = registerForActivityResult(LaunchContract(5), MainActivityResultHandler(this, 1))

    val notificationPermissionLauncher = registerForActivityResult(LaunchContract(4), MainActivityResultHandler(this, 2))

    /**
     * On any result, switches back to the home fragment.
     */
    val thirdLauncher =
        registerForActivityResult(LaunchContract(4)) {
            homeFragment?.let { fragment -> showFragment(fragment, "home") }
        }

    // VPN consent: once granted the service start goes on (notification permission, then start).
    @JvmField
    val fourthLauncher =
        registerForActivityResult(LaunchContract(0), MainActivityResultHandler(this, 3))

    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SoApplication.ready = false
        RalsaVoSettingUtils.launchRulesUpdate()
        // The subscriptions are sticky, so a matching event posted before this call is delivered
        // right after registration.
        EventBus.getDefault().register(this)
    }

    override fun inflateBinding(): TabFrameBinding {
        return TabFrameBinding.inflate(layoutInflater)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // 从保存的状态恢复数据
        savedInstanceState?.let {

            // The lists are restored before the tabs are built below, so a saved premium tab comes
            // back at its position.
            it.getStringArrayList("title")
                ?.let { saved -> titles.clear(); titles.addAll(saved) }
            it.getIntegerArrayList("icons")
                ?.let { saved -> icons.clear(); icons.addAll(saved) }
        }
        // Cleared again in onDestroy.
        ActivityTracker.service = viewModel

        // 尝试恢复现有Fragment
        val existingHomeFragment =
            supportFragmentManager.findFragmentByTag("home") as? HomeFragment
        val existingPremiumFragment =
            supportFragmentManager.findFragmentByTag("premium") as? PremiumTabFragment
        val existingMineFragment =
            supportFragmentManager.findFragmentByTag("mine") as? HomeFragment2

        // 如果Fragment不存在，则创建新的
        homeFragment = existingHomeFragment ?: HomeFragment()
        premiumFragment = existingPremiumFragment ?: PremiumTabFragment()
        mineFragment = existingMineFragment ?: HomeFragment2()

        // 更新Fragment映射
        fragments.putAll(
            mapOf(
                "home" to homeFragment!!,
                "premium" to premiumFragment!!,
                "mine" to mineFragment!!
            )
        )


        // 初始化显示home fragment
        showFragment(homeFragment!!, "home")

        // Builds one tab per icon. The tabs carry only icons, not title text.
        icons.forEachIndexed { index, _ ->
            binding?.tabLayout?.let { tabLayout ->
                val tabIcon = TabIconBinding.inflate(LayoutInflater.from(this))
                val tab = tabLayout.newTab()
                tab.customView = tabIcon.root
                tabLayout.addTab(tab)
                tabIcon.root.setImageResource(icons[index])
            }
        }

        // The listener is added after the tabs. The first tab, which TabLayout selects
        // automatically when added, is therefore not reported to it.
        binding?.tabLayout?.addOnTabSelectedListener(TabSelectionListener(this, 1))

        // 根据保存的tab位置选择对应的tab（如果有的话）
        savedInstanceState?.let {
            // getInt yields 0 when the key is absent. A saved -1 (no binding at save time) fails
            // the check and selects nothing.
            val selectPosition = it.getInt("selectPosition")
            if (selectPosition >= 0) {
                binding?.tabLayout?.let { tabLayout ->
                    tabLayout.selectTab(tabLayout.getTabAt(selectPosition))
                }
            }
        }
    }

    override fun setupObservers() {
        serviceConnection.reconnect()

        viewModel.startPremiumHubJob()

        // While loading is true, the tab bar is drawn above sibling views.
        AppHelper.collectInLifecycle(this, viewModel.loadingFlow) {
            if (it == true) {
                binding?.tabLayout?.bringToFront()
            }
        }
        // 观察计数器变化并刷新tab
        AppHelper.collectInLifecycle(this, AppHelper.counterFlow) {
            binding?.tabLayout?.requestLayout()
        }
        // The VIP state: a VIP loses the premium tab, a user no longer VIP gets it back.
        AppHelper.collectInLifecycle(this, AppHelper.loadingFlow, MainActivityHandler(this, 1))
        // This is a second collector on the same flow. It also forces the tab bar visible when the
        // value is true.
        AppHelper.collectInLifecycle(this, AppHelper.loadingFlow) {
            if (it == true) {
                binding?.tabLayout?.let { tabLayout ->
                    // 确保TabLayout可见
                    tabLayout.visibility = View.VISIBLE
                    tabLayout.bringToFront()
                }
            }
        }

        // One observer instance handles every dialog-state change.
        val statusObserver = StatusObserver(this)
        viewModel.dialogState.observe(this) {
            statusObserver.onChanged(it)
        }

        // 观察tab位置变化
        viewModel.premiumListState.observe(this) { position ->
            if (position != null && position >= 0) {
                binding?.tabLayout?.let { tabLayout ->
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                }
            }
        }

        AppHelper.collectInLifecycle(this, AppHelper.refreshFlow) {
            viewModel.startPremiumHubJob()
        }

    }

    override fun setupInsets() {
        binding?.let { binding ->
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Padding equals the system-bar insets, so the content stays clear of the status
                // and navigation bars.
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
    }

    /**
     * Acts only when the purchase succeeded (second is true). NORMAL shows dialog 4, while BUY and
     * TRIAL show dialog 5 with an empty confirm action. Any other type shows no dialog but still
     * gets the steps after it.
     */
    fun handlePurchaseResult(it: Pair<PurchaseType, Boolean>) {
        if (it.second) {
            // True here drives the loadingFlow collectors in setupObservers.
            AppHelper.loadingFlow.value = true
            if (it.first == PurchaseType.NORMAL) {
                BindingDialog(this@MainActivity, 4, false).show()
            } else if (it.first == PurchaseType.BUY || it.first == PurchaseType.TRIAL) {
                val dialog = BindingDialog(
                    this@MainActivity, 5,
                    false
                )
                dialog.onConfirm = {
                }
                dialog.show()
            }

            homeFragment?.setSpeedVisibility(View.GONE)

            // 取消协程
            AppHelper.mainScope?.let { scope ->
                if (scope.isActive) {
                    scope.cancel()
                }
            }
        }
    }


    /**
     * The two inviteEvent overloads are told apart by EventBus through the parameter type. Both
     * run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun inviteEvent(event: ExchangeStatusEvent) {
        LogUtil.d("EventBus", "邀请类型: ${event.type}")
        // lifecycleScope cancels the dialog work if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            InfoDialogCoroutine(this@MainActivity, event).run()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun inviteEvent(event: InviteEvent) {
        LogUtil.d("EventBus", "支付成功:")
        // The task is passed as the coroutine body through an unchecked cast, so its type is not
        // checked at compile time.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.Main, block = SetNormalModeTask(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * The add is only queued, so supportFragmentManager.fragments does not yet contain a newly
     * added fragment. For an already added one, hide then show are applied in order, and show
     * wins.
     */
    fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().apply {
            if (!fragment.isAdded) add(R.id.container_fragment, fragment, tag)
            // 隐藏所有已添加的Fragment而不是移除它们
            supportFragmentManager.fragments
                .forEach { hide(it) }
            show(fragment)
            // Does not throw when called after the state is saved, for example from a result
            // callback. In that case the change may be lost on restore.
            commitAllowingStateLoss()
        }
    }



    override fun onServiceStatusChanged(status: Status) {
        // The status is stored before the listener is told, so a listener that reads
        // ServiceState.status sees the new value.
        ServiceState.status = status

        ServiceState.listener?.onStateChanged(status, "")
    }


    /**
     * Every alert is reported to the listener as Stopped with its message. The alert type is only
     * passed through to this method and not used.
     */
    override fun onServiceAlert(type: Alert, message: String?) {
        ServiceState.listener?.onStateChanged(
            Status.Stopped,
            message
        )
        LogUtil.d(TAG, "onServiceAlert message $message")
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityTracker.service = null
        serviceConnection.disconnect()
        EventBus.getDefault().unregister(this@MainActivity)
        LogUtil.d(TAG, "onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return the newest intent instead of the launch one.
        setIntent(intent)
        LogUtil.d(TAG, "onNewIntent")
    }

    override fun onResume() {
        super.onResume()
        if (!viewModel.trialActive) return
        val currentTime = System.currentTimeMillis()

        // 试用满10分钟后才考虑弹出评分
        if (PremiumTrialUtil.trialClock.value / 1000 / 60 >= 10) {
            val lastShownTime =
                PreferenceStore.getInstance().getLong("show_how_was_your_connection", 0L)
            // A stored 0 means never shown. It yields a day count far above 14, so the first
            // eligible resume shows the dialog.
            val lastShownDays = (currentTime - lastShownTime) / 1000 / 60 / 60 / 24

            // 如果距离上次显示已经超过14天
            if (lastShownDays >= 14 && ServiceState.isConnected()) {
                // The time is saved before the dialog appears, so dismissing it still blocks it
                // for the next 14 days.
                PreferenceStore.getInstance().putLong(
                    "show_how_was_your_connection",
                    currentTime
                )
                // 显示评分弹窗
                val rateDialog = RatingDialog(this)
                // The picked score goes to the handler: low scores open the written feedback.
                rateDialog.listener = MainActivityHandler(this, 6)
                rateDialog.show()
                // Records that the rating prompt was shown.
                val analytics = EventTracker()
                analytics.register("rate_con", null)
                EventTracker.sendAll(analytics)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // 记录当前选中的tab位置
        viewModel.premiumListState.value = binding?.tabLayout?.selectedTabPosition
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // 保存当前的数据集
        outState.putStringArrayList("title", ArrayList(titles))
        outState.putIntegerArrayList("icons", ArrayList(icons))

        // 保存当前选中的tab位置
        outState.putInt("selectPosition", binding?.tabLayout?.selectedTabPosition ?: -1)

        LogUtil.d(TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // 恢复选中的tab位置
        val position = savedInstanceState.getInt("selectPosition")
        if (position >= 0) {
            binding?.tabLayout?.let { tabLayout ->
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        }
    }

    fun addPremiumTab() {
        // Starting from two icons, the first call makes three and any later call does nothing, so
        // the premium tab is never added twice.
        if (icons.size < 3) {
            // The icon, the title and the tab all go in at index 1, which keeps the lists and the
            // layout aligned.
            icons.add(1, R.drawable.so_premium)
            titles.add(1, "premium")
            binding?.tabLayout?.let { tabLayout ->
                val tabIcon = TabIconBinding.inflate(LayoutInflater.from(this))
                val tab = tabLayout.newTab()
                tab.customView = tabIcon.root
                tabLayout.addTab(tab, 1)
                tabIcon.root.setImageResource(icons[1])
            }
        }
    }

    /** Starts the VPN service once the notification state is known (the service-start steps of the sing-box app). */
    suspend fun loadNotificationState() = MainServiceModeCoroutine(this)()

    /** True when the VPN consent screen had to be launched, so the start waits for its result. */
    @Suppress("UNCHECKED_CAST")
    suspend fun RequestVpnPermission(): Boolean =
        withContext(Dispatchers.Main, RequestVpnPermissionTask(this, null) as suspend CoroutineScope.() -> Boolean)

    /**
     * Runs StartForegroundServiceTask with the given intent on the main thread. The unchecked cast
     * supplies it as the coroutine body.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun Foreground_Service(intent: Intent) =
        withContext(Dispatchers.Main, StartForegroundServiceTask(this, intent, null) as suspend CoroutineScope.() -> Unit)

    /** The activity-scoped premium hub view model (the tabs share it). */
    fun premiumHubViewModel() = viewModel
}
