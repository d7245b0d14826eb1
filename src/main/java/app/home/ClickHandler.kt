/*
 * Turns taps on home-screen controls into actions, and the integer kind set at construction
 * chooses the action. Most kinds start an activity, open a URL or record an analytics event. A few
 * kinds pass their intent to one of the owner fragment's result launchers, so the owner handles
 * what comes back. The handler keeps no state of its own; it reads and writes the owner's
 * launchers, kill-switch call, restore-purchases call and dialogHolder cache, and nearly every
 * branch does nothing once the fragment has no context.
 */
package app.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.purchase.EventTracker
import app.common.AppHelper
import app.common.NetUtil
import app.dialog.DialogHolder
import app.callbacks.AnalyticsBundleFiller
import app.callbacks.InputTextWatcher
import app.databinding.RedeemCodeBinding
import app.dialog.AddWebsiteClickListener
import app.premium.PremiumHubViewModel
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.FeedBackActivity
import com.pack.deeply.words.pages.activity.InviteActivity
import com.pack.deeply.words.pages.activity.LoginActivity
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.MineActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity
import com.pack.deeply.words.pages.activity.ProtocolActivity
import com.pack.deeply.words.pages.activity.QuestionActivity
import com.pack.deeply.words.pages.activity.SettingActivity
import com.pack.deeply.words.pages.activity.SmartHobActivity
import com.pack.deeply.words.pages.activity.SplitTunnelingActivity
import kotlinx.coroutines.launch

/**
 * Kinds 0 to 17, except 12, have their own branch. Kind 12 and any other value fall through to
 * else and show the redeem-code dialog.
 */
class ClickHandler(val kind: Int, val owner: HomeFragment2) : View.OnClickListener {
    override fun onClick(p1: View?) {
        when (kind) {
            // Kinds 2 and 1 open fixed links through openUrl, which does nothing when the fragment
            // has no activity.
            2 -> openUrl(owner.activity, "https://t.me/+ExampleInviteCode")
            9 -> {
                val ctx = owner.context ?: return
                val intent = Intent(ctx, PrivacyPolicyActivity::class.java)
                // Kinds 9 and 8 open the same PrivacyPolicyActivity. Only the type extra differs:
                // terms here and privacy_policy in kind 8.
                intent.putExtra("type", "terms")
                owner.startActivity(intent)
            }

            3 -> owner.context?.let { ctx -> owner.startActivity(Intent(ctx, SplitTunnelingActivity::class.java)) }
            6 -> {
                val clickTracker = EventTracker()
                clickTracker.register("killswitch_click", AnalyticsBundleFiller(18))
                EventTracker.report(clickTracker)
                // VpnService.prepare returns an Intent while VPN consent is still needed and null
                // once it has been granted. The kill switch is enabled right away only in the null
                // case.
                val prepare = owner.context?.let { VpnService.prepare(it) }
                if (prepare != null) {
                    val permTracker = EventTracker()
                    permTracker.register("perm_pop", AnalyticsBundleFiller(19))
                    EventTracker.report(permTracker)
                    // The consent screen goes through primaryResultLauncher, so anything done
                    // after consent belongs to the owner's result callback, not to this branch.
                    owner.primaryResultLauncher.launch(prepare)
                } else owner.enableKillSwitch()
            }

            // Feedback opens only when the host is MainActivity, and its result returns to that
            // activity's feedbackLauncher, not to the fragment.
            7 -> owner.context?.let { ctx ->
                (owner.activity as? MainActivity)?.feedbackLauncher?.launch(Intent(ctx, FeedBackActivity::class.java))
            }

            1 -> openUrl(owner.activity, "https://www.youtube.com/@examplechannel")
            8 -> {
                val ctx = owner.context ?: return
                val intent = Intent(ctx, PrivacyPolicyActivity::class.java)
                intent.putExtra("type", "privacy_policy")
                owner.startActivity(intent)
            }

            10 -> {
                val tracker = EventTracker()
                tracker.register("ua_paid_restore", AnalyticsBundleFiller(23))
                EventTracker.report(tracker)
                // runRestorePurchases runs in the view's lifecycle scope, so it is cancelled when
                // the fragment's view is destroyed.
                owner.viewLifecycleOwner.lifecycleScope.launch {
                    owner.runRestorePurchases()
                }
            }

            0 -> owner.context?.let { ctx ->
                PremiumHubViewModel.openStorePage(ctx, ctx.packageName)
            }

            13 -> owner.context?.let { ctx ->
                val tracker = EventTracker()
                tracker.register("log_click", null)
                EventTracker.report(tracker)
                owner.startActivity(Intent(ctx, LoginActivity::class.java))
            }

            // Kinds 4 and 14 start their activities through the tertiary and secondary launchers,
            // so the owner receives their results.
            4 -> owner.context?.let { ctx ->
                owner.tertiaryResultLauncher.launch(Intent(ctx, SmartHobActivity::class.java))
            }

            5 -> owner.context?.let { ctx -> owner.startActivity(Intent(ctx, SettingActivity::class.java)) }
            11 -> owner.context?.let { ctx -> owner.startActivity(Intent(ctx, QuestionActivity::class.java)) }
            14 -> owner.context?.let { ctx -> owner.secondaryResultLauncher.launch(Intent(ctx, ProtocolActivity::class.java)) }
            15 -> {
                // Kind 15 opens MineActivity only when loginStateFlow holds true. Kind 16 below
                // opens it with no login check.
                if (AppHelper.loginStateFlow.value == true) owner.context?.let { ctx ->
                    owner.startActivity(Intent(ctx, MineActivity::class.java))
                }
            }

            16 -> owner.context?.let { ctx -> owner.startActivity(Intent(ctx, MineActivity::class.java)) }
            17 -> (owner.activity as? MainActivity)?.let { activity ->
                owner.startActivity(Intent(activity, InviteActivity::class.java))
            }

            else -> {
                // The DialogHolder is created once and kept on the owner, so later clicks reuse
                // the same holder and its dialog.
                if (owner.dialogHolder == null) owner.context?.let { ctx -> owner.dialogHolder = DialogHolder(ctx) }
                owner.dialogHolder?.let { dialogHolder ->
                    if (dialogHolder.dialog == null) {
                        // The dialog is built only on the first click, and its inflated view is
                        // checked child by child.
                        val dialog = Dialog(dialogHolder.context, R.style.Style_Dialog)
                        val root = dialog.layoutInflater.inflate(R.layout.redeem_code, null, false)
                        val actionBar = ViewBindings.findChildViewById<LinearLayout>(root, R.id.actionBar)
                        if (actionBar == null) {
                            // A missing child throws NullPointerException naming the resource, so
                            // a layout that lacks an ID fails the first time the dialog opens.
                            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.actionBar)))
                        }
                        val codeEditText = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.codeInput)
                        if (codeEditText == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.codeInput)))
                        }
                        val redeemBtn = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.redeemButton)
                        if (redeemBtn == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.redeemButton)))
                        }
                        // The root of the layout must be a LinearLayout, or this cast throws.
                        val rootLayout = root as LinearLayout
                        val dialogBinding = RedeemCodeBinding(rootLayout, actionBar, codeEditText, redeemBtn)
                        dialogHolder.binding = dialogBinding
                        dialog.setContentView(rootLayout)
                        dialog.window?.let { window ->
                            window.setLayout(-1, -2)
                            window.setGravity(80)
                            window.setDimAmount(0.5f)
                            window.setWindowAnimations(R.style.DialogAnimation)
                        }
                        dialog.setCanceledOnTouchOutside(true)
                        // The text watcher and both click listeners receive the holder, and they
                        // reach the binding and the dialog through it.
                        dialogBinding.input.addTextChangedListener(InputTextWatcher(dialogHolder, 3))
                        dialogBinding.actionButton.setOnClickListener(AddWebsiteClickListener(dialogHolder, 0))
                        dialogBinding.actionBar.setOnClickListener(AddWebsiteClickListener(dialogHolder, 1))
                        // The dialog is stored only after setup is complete, so the null check
                        // above skips rebuilding on later clicks.
                        dialogHolder.dialog = dialog
                    }
                    val current = dialogHolder.dialog
                    // show is skipped while the dialog is already visible, so a repeated tap
                    // leaves the open dialog as it is.
                    if (current != null && !current.isShowing) {
                        dialogHolder.dialog?.show()
                    }
                }
            }
        }
    }

    private fun openUrl(ctx: Context?, url: String) {
        if (ctx != null) {
            NetUtil.openUrl(ctx, url)
        }
    }
}
