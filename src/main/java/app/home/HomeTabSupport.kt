package app.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import app.auth.NetworkMonitor
import app.auth.UserClient
import app.common.AppHelper
import app.common.LogUtil
import app.premium.PremiumHubViewModel
import app.purchase.EventTracker
import app.runtime.ListenerRegistry
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.pages.activity.InviteActivity
import com.pack.deeply.words.pages.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings the mine tab reads and writes (the app's preference store). */
object HomePreferences {
    fun getBoolean(key: String, default: Boolean): Boolean = PreferenceStore.getInstance().getBoolean(key, default)
    fun setBoolean(key: String, value: Boolean) = PreferenceStore.getInstance().putBoolean(key, value)
    fun getString(key: String, default: String): String = PreferenceStore.getInstance().getString(key, default)
}

/** A click that runs at most once per 500 ms (a double tap opens one screen). */
fun View.onClickBounced(listener: View.OnClickListener) {
    // The last accepted tap time lives in this closure, so each call gives the view its own clock.
    // Calling it again on the same view replaces the listener and starts a fresh clock.
    var last = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime counts from boot and is not moved by wall-clock changes. With last at 0,
        // the first tap passes once the device has been up for the interval.
        if (now - last >= ListenerRegistry.SINGLE_CLICK_INTERVAL) {
            // Only accepted taps move the clock. Ignored taps do not extend the wait.
            last = now
            listener.onClick(v)
        }
    }
}

fun CompoundButton.setSwitchState(checked: Boolean) {
    isChecked = checked
}

/** Analytics event [name], with [value] under "value" when given (EventTracker). */
fun BEvent(name: String, value: String? = null) =
    EventTracker.track(name) { b: Bundle -> if (value != null) b.putString("value", value) }

object WingsLogger {
    fun log(message: String) = LogUtil.d("WingsLogger", message)
}

/** A click on the ad-block switch hands its new state to the tab's ad-block toggle (patch the config, reconnect). */
class SwitchListener(val kind: Int, val owner: HomeFragment2, val switch: CompoundButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        // CompoundButton toggles itself before it calls its click listener, so isChecked is
        // already the new state here. The tap goes to ToggleHandler kind 0, whatever kind this
        // listener was given.
        ToggleHandler(0, owner)(switch.isChecked)
    }
}

/** A plain non-cancelable progress dialog shown while a fetch runs. */
class WaitDialog(context: Context, val kind: Int, cancelable: Boolean) : Dialog(context) {
    init {
        // The content is a bare ProgressBar, which spins indeterminately and shows no message.
        setContentView(ProgressBar(context))
        // When cancelable is false, back does not close the dialog, so whoever shows it must
        // dismiss it.
        setCancelable(cancelable)
    }
}

/** Clears the signed-in user and shows the logged-out state. */
fun LogoutCleanupLoader(owner: HomeFragment2, unused: Any?): suspend CoroutineScope.() -> Unit = {
    AppHelper.userToken = ""
    AppHelper.userInfo = ""
    AppHelper.loginStateFlow.value = false
    owner.updateLoginState(false)
}

/** Pads the view by the system bars (kind 0: top and bottom). */
fun InsetsListener(kind: Int) = OnApplyWindowInsetsListener { view, insets ->
    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Left and right padding are kept, and the top always takes the status bar inset. Kind 0 also
    // takes the bottom inset; any other kind keeps the view's bottom padding.
    view.setPadding(view.paddingLeft, bars.top, view.paddingRight, if (kind == 0) bars.bottom else view.paddingBottom)
    // The insets are returned unconsumed, so child views still receive them.
    insets
}

/**
 * The paywall while the VPN runs. No trial check of the project guards the paywall (the 4K trial's check,
 * PremiumTrialUtil.isTrialRunning, lets a free user onto the 4K server), so it opens (README).
 */
fun HomeFragment2.checkTrial(open: () -> Unit) = open()

/**
 * One flow is shared by every view model. Each read of protocolSwitch copies
 * AppHelper.protocolSwitch into it first, so collectors see an outside change only after the next
 * read.
 */
private val protocolSwitchFlow = MutableStateFlow(AppHelper.protocolSwitch)

/** The chosen protocol ("auto", "shadowsocks", "trojan", "hysteria2"), as the tab shows it. */
val PremiumHubViewModel.protocolSwitch: MutableStateFlow<String>
    get() = protocolSwitchFlow.also { it.value = AppHelper.protocolSwitch }

/** Nothing in the project forwards a user anywhere (README). */
fun PremiumHubViewModel.tryForwardAsUser() {}

/** Refreshes the user status from the server (UserClient's user info), then runs [done] on the main thread. */
fun PremiumHubViewModel.fetchUserStatus(force: Boolean, done: () -> Unit) {
    viewModelScope.launch {
        // The request runs on the IO dispatcher, and done runs afterwards on viewModelScope's main
        // dispatcher. If the request throws, done is not called.
        withContext(Dispatchers.IO) { UserClient.fetchUserInfo() }
        done()
    }
}

/** Opens the store page to update the app. */
fun MainActivity.checkUpdate(force: Boolean) = PremiumHubViewModel.openStorePage(this, packageName)

/** The invite is a screen of its own (triggerInvite): there is nothing to navigate to first (README). */
fun MainActivity.navigateToInviteFromFragment() {}

fun MainActivity.triggerInvite() = startActivity(Intent(this, InviteActivity::class.java))

/**
 * Ad-block filters of the tunnel. The config has one, the ads rule set, which the switch's tap patches in
 * (SwitchListener, ToggleHandler 0, AdBlockConfigPatcher); no IP filter or stats panel exists (README).
 */
object UnifiedServiceController {
    fun enableDomainFilter() {}
    fun disableDomainFilter() {}
    fun enableIPFilter() {}
    fun disableIPFilter() {}
    fun enableHubWeb() {}
    fun disableHubWeb() {}
}

/** The mine tab's small screens: a title, and what the project has for it below (README). */
open class InfoScreenActivity(private val title: String) : Activity() {
    open fun lines(): List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is the first line, followed by one line per entry of lines(). A screen without
        // lines shows the title alone.
        setContentView(TextView(this).apply { text = (listOf(title) + lines()).joinToString("\n") })
    }
}

class AdblockActivity : InfoScreenActivity("Ad block")
class WingsQuicInfoActivity : InfoScreenActivity("QUIC info")
/** The network type, and the address and country the network monitor got from the server at start. */
class NetworkDetectionActivity : InfoScreenActivity("Network detection") {
    /**
     * optString gives "" for a missing key, so the screen always shows three lines under the
     * title.
     */
    override fun lines() = NetworkMonitor.getLocationInfo()
        .let { listOf(PremiumHubViewModel.currentNetworkType(), it.optString("ip"), it.optString("fellow")) }
}
class CheckAntiblockActivity : InfoScreenActivity("Anti-block check")
class CheckConnectivityActivity : InfoScreenActivity("Connectivity check")
