/*
 * Builds the account and settings screen, and routes each entry tap to another activity, a dialog,
 * or a numbered ClickHandler. setupViews fills the views once from HomePreferences and remote
 * config. The collectors in observeFlows then keep the protocol label, login section and loading
 * indicator up to date. updateLoginState both draws the login state and writes it back to
 * "user_is_login", which the account button later reads to choose between logout and login. Any
 * dialog held by dialogHolder is dismissed after deferred work finishes and again when the view is
 * destroyed.
 */
package app.home

import app.config.ApiConfig
import ui.activity.BaseFragment
import app.dialog.DialogHolder
import ui.motion.AppContext
import app.common.ServiceState
import app.dialog.SettingDialog
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.ProtocolActivity
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.pack.deeply.words.pages.activity.SplitTunnelingActivity
import com.pack.deeply.words.pages.activity.AddRulesActivity
import com.pack.deeply.words.pages.activity.SettingActivity
import com.pack.deeply.words.pages.activity.MessageCenterActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding.HomeBinding
import app.premium.PremiumHubViewModel
import app.common.AppHelper
import app.common.AppState
import app.purchase.EventTracker
import app.callbacks.LaunchContract
import com.pack.deeply.words.BuildConfig
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.KillSwitchActivity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class HomeFragment2 : BaseFragment<HomeBinding>() {

    /**
     * Scoped to the host activity through activityViewModels, so other fragments of the same
     * activity share this instance.
     */
    val viewModel: PremiumHubViewModel by activityViewModels()
    /**
     * A getter, so each read goes to the HomePreferences object; every preference key on this
     * screen is read and written through it.
     */
    private val preferences get() = HomePreferences
    /**
     * When null, the WaitDialog is not shown and each later dismiss call does nothing.
     */
    var dialogHolder: DialogHolder? = null
    /**
     * Inflates with the fragment's own layoutInflater; the inflater and container passed in are
     * not used.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HomeBinding = HomeBinding.inflate(layoutInflater)

    override fun observeFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // "auto" and any unknown value both show the part of cf_tunnel before its first "(": a
            // string "A (B)" gives "A ". If getting or splitting the string throws, runCatching
            // makes the label "".
            viewModel.protocolSwitch.collectLatest { switch ->
                binding?.protocolText?.text = when (switch) {
                    "auto" -> runCatching { getString(R.string.cf_tunnel).split("(")[0] }.getOrDefault("")
                    "shadowsocks" -> "shadowsocks"
                    "trojan" -> getString(R.string.trojan)
                    "hysteria2" -> getString(R.string.hysteria2)
                    else -> runCatching { getString(R.string.cf_tunnel).split("(")[0] }.getOrDefault("")
                }

            }
        }
        // Draws the login section again each time the login state emits, for as long as the view
        // lifecycle lasts.
        AppHelper.collectInViewLifecycle(
            this,
            AppHelper.loginStateFlow
        ) {
            updateLoginState(it)
        }
        AppHelper.collectInViewLifecycle(
            this,
            AppHelper.loadingFlow
        ) {
            // The indicator needs both flags: loading true while logged out still gives GONE.
            binding?.loadingView?.visibility =
                if (it && AppHelper.loginStateFlow.value) View.VISIBLE else View.GONE
        }
    }

    override fun setupViews() {
        updateSmartHobText()
        // The invite entry is shown only when the remote config boolean "invite_switch" is true.
        val inviteEnabled = AppContext.getRemoteConfig().getBoolean("invite_switch")
        binding?.inviteEntry?.visibility = if (inviteEnabled) View.VISIBLE else View.GONE
        binding?.redeemEntry?.visibility =
            if (preferences.getBoolean("redeem_switch", false)) View.VISIBLE else View.GONE
        // Draws the saved login state before the flow delivers anything; this also writes the same
        // value back to the preference.
        updateLoginState(preferences.getBoolean("user_is_login", false))
        // OR-ing the underline flag into paintFlags keeps the flags the text already has.
        binding?.advancedSettingText?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        binding?.adblockText?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        binding?.appsExclusionEntry?.onClickBounced {
            startActivity(Intent(requireContext(), AddRulesActivity::class.java))
        }
        binding?.exclusionEntry?.onClickBounced {
            BEvent("enter_exclusion_page")
            startActivity(Intent(requireContext(), AddRulesActivity::class.java))
        }
        // Runs only while a context is attached; the version name comes from the package info of
        // this app.
        context?.let { ctx ->
            val versionText =
                getString(R.string.version_code, ctx.packageManager.getPackageInfo(ctx.packageName, 1).versionName)
            binding?.versionText?.text = versionText
        }
        // Mutable holders passed to CopyIdClickListener so the tap state lasts between clicks; the
        // listener is attached only in debug builds.
        val firstTapTime = Ref.LongRef()
        val pressCount = Ref.IntRef()

        if (BuildConfig.DEBUG) binding?.versionText?.setOnClickListener(CopyIdClickListener(firstTapTime, pressCount, this))
        // Needs the host to be MainActivity; the hard cast throws with any other host.
        binding?.updateEntry?.onClickBounced {
            (activity as MainActivity).checkUpdate(true)
        }
        // While connected, checkTrial runs first and PremiumActivity opens inside its callback,
        // which also dismisses any held dialog. While disconnected, PremiumActivity opens at once.
        binding?.premiumEntry?.onClickBounced {
            if (ServiceState.isConnected()) {
                checkTrial {
                    startActivity(Intent(requireContext(), PremiumActivity::class.java))
                    (dialogHolder?.dialog as Dialog?)?.dismiss()
                }
            } else {
                startActivity(Intent(requireContext(), PremiumActivity::class.java))
            }
        }
        binding?.billingEntry?.onClickBounced {
            startActivity(Intent(requireContext(), PremiumActivity::class.java))
        }
        binding?.userForwardEntry?.onClickBounced {
            viewModel.tryForwardAsUser()
        }
        binding?.advancedSettingText?.onClickBounced {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        binding?.adblockText?.onClickBounced {
            val intent = Intent(requireContext(), AdblockActivity::class.java)
            intent.putExtra("back_text", R.string.apps)
            startActivity(intent)
        }
        binding?.protocolEntry?.onClickBounced {
            // Builds a new ClickHandler of kind 14 on each tap and passes it the clicked view.
            ClickHandler(14, this@HomeFragment2).onClick(it)
        }
        // These entries use a single ClickHandler each as their listener; they differ only in the
        // kind number.
        binding?.smartHopText?.onClickBounced(ClickHandler(4, this))
        binding?.killSwitchEntry?.onClickBounced(ClickHandler(6, this))
        binding?.feedbackEntry?.onClickBounced(ClickHandler(7, this))
        binding?.faqEntry?.onClickBounced(ClickHandler(11, this))
        binding?.privacyEntry?.onClickBounced(ClickHandler(8, this))
        binding?.termsEntry?.onClickBounced(ClickHandler(9, this))
        binding?.messageCenterEntry?.onClickBounced {
            startActivity(Intent(requireContext(), MessageCenterActivity::class.java))
        }
        binding?.wingsQuicEntry?.onClickBounced {
            startActivity(Intent(requireContext(), WingsQuicInfoActivity::class.java))
        }
        binding?.networkDetectionEntry?.onClickBounced {
            startActivity(Intent(requireContext(), NetworkDetectionActivity::class.java))
        }
        binding?.loginEntry?.onClickBounced {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
        binding?.usernameText?.onClickBounced(ClickHandler(15, this))
        binding?.splitTunnelingEntry?.setOnClickListener {
            // With no domain lists yet, a WaitDialog shows while the user status is fetched.
            // SplitTunnelingActivity opens only in the fetch callback, and the return stops a
            // second, immediate launch.
            if (ApiConfig.getDomainLists().isNullOrEmpty()) {
                dialogHolder?.showDialog(WaitDialog(requireContext(), 0, false))
                viewModel.fetchUserStatus(false) {
                    startActivity(Intent(requireContext(), SplitTunnelingActivity::class.java))
                    (dialogHolder?.dialog as Dialog?)?.dismiss()
                }
                return@setOnClickListener
            }
            startActivity(Intent(requireContext(), SplitTunnelingActivity::class.java))
        }
        binding?.accountButton?.onClickBounced {
            // Logged in: the SettingDialog confirm runs LogoutCleanupLoader as a coroutine in the
            // fragment's lifecycleScope. Logged out: the tap opens LoginActivity.
            if (preferences.getBoolean("user_is_login",false)){
                SettingDialog(requireContext()).apply { onConfirm = Runnable {
                    lifecycleScope.launch(block = LogoutCleanupLoader(this@HomeFragment2, null))
                } }.show()
            }else{
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }

        }
        binding?.moreSettingsButton?.setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }

        // Does nothing unless the host is MainActivity. triggerInvite runs 100 ms after navigation
        // is requested, in a coroutine, not in the same call.
        binding?.inviteEntry?.setOnClickListener { home ->
            ( activity as? MainActivity )?.let { mainActivity ->
                mainActivity.navigateToInviteFromFragment()
                lifecycleScope.launch {
                    delay(100)
                    mainActivity.triggerInvite()
                }
            }

        }
        binding?.redeemEntry?.onClickBounced {
            // No redeem screen exists: the redeem-code bottom sheet (ClickHandler's default kind) is it.
            ClickHandler(18, this@HomeFragment2).onClick(it)
        }
        // The switch gets a SwitchListener for clicks and, below, a separate checked-change
        // listener that saves the state and toggles the filters.
        binding?.adblockSwitch?.let { adblockSwitch ->
            adblockSwitch.onClickBounced(SwitchListener(4, this, adblockSwitch))
        }

        // Saves the new state, then reads "advanced_flags.adblock_switch"; getJSONObject throws if
        // either object is missing. The domain and IP filters are toggled only when their flag is
        // false, and optBoolean treats a missing key as false. The stats panel is enabled only
        // when its flag is true and disabled only when it is false. Example: with
        // {"domain":true,"ip":false,"stats_panel":true}, checking enables the IP filter and the
        // hub web. Unchecking disables only the IP filter and leaves the hub web alone.
        binding?.adblockSwitch?.setOnCheckedChangeListener { _, isChecked ->
            preferences.setBoolean("user_use_adblock", isChecked)
            val switch = AppContext.getRemoteConfig().getJson("advanced_flags").getJSONObject("adblock_switch")
            if (isChecked) {
                WingsLogger.log("=======开启了广告拦截")
                BEvent("adblock", "switch_open")
                if (!switch.optBoolean("domain")) {
                    UnifiedServiceController.enableDomainFilter()
                }
                if (!switch.optBoolean("ip")) {
                    UnifiedServiceController.enableIPFilter()
                }
                if (switch.optBoolean("stats_panel")) {
                    UnifiedServiceController.enableHubWeb()
                }
            } else {
                WingsLogger.log("=======关闭了广告拦截")
                BEvent("adblock", "switch_close")
                if (!switch.optBoolean("domain")) {
                    UnifiedServiceController.disableDomainFilter()
                }
                if (!switch.optBoolean("ip")) {
                    UnifiedServiceController.disableIPFilter()
                }
                if (!switch.optBoolean("stats_panel")) {
                    UnifiedServiceController.disableHubWeb()
                }
            }
        }
        // Sets the saved adblock state on the switch, off by default, after both listeners are
        // attached.
        binding?.adblockSwitch?.let { switch ->
            val useAdblock = preferences.getBoolean("user_use_adblock", false)
            switch.setSwitchState(useAdblock)
        }
        updateProtocolText()
        // Both check screens start with request code 3000.
        binding?.antiblockCheckEntry?.onClickBounced {
            startActivityForResult(Intent(requireContext(), CheckAntiblockActivity::class.java), 3000)
        }
        binding?.connectivityCheckEntry?.onClickBounced {
            startActivityForResult(Intent(requireContext(), CheckConnectivityActivity::class.java), 3000)
        }

    }



    /**
     * The preference is saved and the event reported even when no context is attached. Above API
     * 29 KillSwitchActivity opens; on older versions only a toast alert shows.
     */
    fun enableKillSwitch() {
        preferences.setBoolean("user_use_kill_switch", true)
        EventTracker.report(EventTracker())
        context?.let {
            if (Build.VERSION.SDK_INT > 29) {
                startActivity(Intent(it, KillSwitchActivity::class.java))
                return
            }
            Toast.makeText(it, getString(R.string.kill_switch_alert), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Registered as property initializers, so registration happens while the fragment is
     * constructed, as the activity-result API requires. Each launcher gets its own
     * ActivityResultHandler index: 0, 1 or 2.
     */
    val primaryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(
                this,
                0
            ))
    val secondaryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(
                this,
                1
            ))
    val tertiaryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(
                this,
                2
            ))

    /**
     * Uses the same mapping as the protocolSwitch collector, but reads AppHelper.protocolSwitch
     * directly instead of the view model flow.
     */
    fun updateProtocolText() {
        binding?.protocolText?.text = when (AppHelper.protocolSwitch) {
            "auto" -> runCatching { getString(R.string.cf_tunnel).split("(")[0] }.getOrDefault("")
            "shadowsocks" -> "shadowsocks"
            "trojan" -> getString(R.string.trojan)
            "hysteria2" -> getString(R.string.hysteria2)
            else -> runCatching { getString(R.string.cf_tunnel).split("(")[0] }.getOrDefault("")
        }
    }

    fun updateSmartHobText() {
        // A stored value other than "0", "1" or "2" leaves the text unchanged; with no value, the
        // default "1" shows on.
        when (preferences.getString("smart_hob_type", "1")) {
            "0" -> binding?.smartHopText?.text = getString(R.string.off)
            "1" -> binding?.smartHopText?.text = getString(R.string.on)
            "2" -> binding?.smartHopText?.text = getString(R.string.hop_only)
        }
    }

    /**
     * Besides drawing the login state, this saves it to "user_is_login", so the account button and
     * the next setupViews see the same state.
     */
    fun updateLoginState(login: Boolean) {
        binding?.loginEntry?.visibility = if (login) View.GONE else View.VISIBLE
        var username = ""
        if (AppHelper.userInfo.isNotEmpty()) {
            username = JSONObject(AppHelper.userInfo).optString("username")
        }
        // Shown only when logged in and the name is not empty, "null" or "none" in any case:
        // {"username":"None"} gives "". An empty userInfo skips JSON parsing and leaves the name
        // empty.
        binding?.usernameText?.text = if (!(username.isNullOrEmpty() || username.lowercase() == "null" || username.lowercase() == "none") && login) username else ""
        binding?.loadingView?.visibility =
            if (AppHelper.loadingFlow.value && login) View.VISIBLE else View.GONE
        binding?.moreSettingsButton?.visibility = if (login) View.VISIBLE else View.GONE
        // The account icon changes with the state: logout while logged in, olde otherwise.
        binding?.accountButton?.setImageResource(if (login) R.drawable.logout else R.drawable.olde)
        preferences.setBoolean("user_is_login", login)
    }

    override fun applyWindowInsets() {
        // Only runs when a binding exists; InsetsListener(0) then handles the root's window
        // insets.
        binding?.let { ViewCompat.setOnApplyWindowInsetsListener(it.root, InsetsListener(0)) }
    }

    /**
     * After the base teardown, dismisses any dialog still held so it does not stay open without
     * its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (dialogHolder?.dialog as Dialog?)?.dismiss()

    }
}
