/*
 * Runs the account settings screen: it binds a layout whose required children are checked one by
 * one, shows or hides one panel by the "device_switch" config flag, and routes seven clickable
 * views through MineActivityClickListener by index. On a fresh start it raises the view model's
 * loading flag and runs billingRefreshJob on the IO dispatcher. setupListeners writes the stats
 * summary and username from AppHelper.userInfo and collects the loading and login-state flows. A
 * result from activityResultLauncher reruns the same redraw. binding is read through safe calls
 * throughout, so each view step is skipped while it is null.
 */
package com.pack.deeply.words.pages.activity

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.activity.BaseActivity
import app.databinding.SettingsBinding
import app.premium.billingRefreshJob
import app.premium.LoadingViewModel
import app.common.AppHelper
import androidx.viewbinding.ViewBinding
import app.callbacks.LaunchContract
import app.callbacks.MineActivityCallback
import app.callbacks.MineActivityClickListener
import app.callbacks.MineActivityViewModelLambda
import app.purchase.EventTracker
import ui.motion.AppContext
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.runtime.ListenerRegistry
import views.ViewFinder
import com.pack.deeply.words.R
import org.json.JSONObject
import kotlin.jvm.internal.Reflection

class MineActivity : BaseActivity<SettingsBinding>() {

    companion object {
        /**
         * Selector handed to MineActivityViewModelLambda for the factory; the store and extras use
         * 1 and 2.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * Nothing is built until viewModel is first read; ViewModelLazy then asks the lambda for
     * store, factory and extras and keeps the model, so later reads return the same instance. A
     * lambda result of another type fails its cast with ClassCastException.
     */
    val viewModelLazy = ViewModelLazy(
        viewModelClass = LoadingViewModel::class,
        storeProducer = { MineActivityViewModelLambda(this, 1)() as ViewModelStore },
        factoryProducer = { MineActivityViewModelLambda(this, DEFAULT_STATE)() as ViewModelProvider.Factory },
        extrasProducer = { MineActivityViewModelLambda(this, 2)() as CreationExtras }
    )

    // 接收结果的回调
    val activityResultLauncher =
        registerForActivityResult(
            LaunchContract(5)
        ) { setLabelState() }

    /**
     * Inflates without a parent, then looks up each id in turn; i always holds the id just
     * searched, so missingView reports the one that failed, and the first absent view aborts the
     * whole inflation. Some found views, such as manageSubscriptionView and descriptionText, are
     * not passed to SettingsBinding and act only as presence checks.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)

        var i = R.id.bottomLanguageTips
        val inflatedView = ViewFinder.findChild(view, i) as AppCompatTextView?
            ?: missingView(view, i)

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val rootLayout = view as ConstraintLayout

        i = R.id.btnAccountDeletion
        val accountDeletionView = ViewFinder.findChild(view, i) as LinearLayoutCompat?
            ?: missingView(view, i)

        i = R.id.btnLogout
        val logoutView = ViewFinder.findChild(view, i) as LinearLayoutCompat?
            ?: missingView(view, i)

        i = R.id.btnManageSubscription
        val manageSubscriptionView = ViewFinder.findChild(view, i) as RelativeLayout?
            ?: missingView(view, i)

        i = R.id.imageView
        val imageView = ViewFinder.findChild(view, i) as AppCompatImageView?
            ?: missingView(view, i)

        i = R.id.layoutCope
        val copeLayout = ViewFinder.findChild(view, i) as RelativeLayout?
            ?: missingView(view, i)

        i = R.id.layoutDescription
        val descriptionLayout = ViewFinder.findChild(view, i) as AppCompatImageView?
            ?: missingView(view, i)

        i = R.id.layoutListening
        val listeningLayout = ViewFinder.findChild(view, i) as RelativeLayout?
            ?: missingView(view, i)

        i = R.id.tvAccountDeletion
        val accountDeletionText = ViewFinder.findChild(view, i) as AppCompatTextView?
            ?: missingView(view, i)

        i = R.id.tvChangePassword
        val changePasswordText = ViewFinder.findChild(view, i) as AppCompatTextView?
            ?: missingView(view, i)

        i = R.id.tvDescription
        val descriptionText = ViewFinder.findChild(view, i) as RelativeLayout?
            ?: missingView(view, i)

        i = R.id.tvLegalDocuments
        val legalDocumentsText = ViewFinder.findChild(view, i) as AppCompatTextView?
            ?: missingView(view, i)

        i = R.id.tvLogout
        val logoutText = ViewFinder.findChild(view, i) as AppCompatImageView?
            ?: missingView(view, i)

        i = R.id.view1
        val view1Layout = ViewFinder.findChild(view, i)
            ?: missingView(view, i)

        i = R.id.walletContainer
        val walletContainer = ViewFinder.findChild(view, i) as RelativeLayout?
            ?: missingView(view, i)

        return SettingsBinding(
            rootLayout,
            inflatedView,
            accountDeletionView,
            logoutView,
            imageView,
            copeLayout,
            listeningLayout,
            accountDeletionText,
            changePasswordText,
            legalDocumentsText,
            view1Layout,
            walletContainer
        )
    }

    /**
     * Returning Nothing lets each elvis branch type-check as the view it replaces; the message
     * carries the resource name from getResourceName rather than the raw int id.
     */
    private fun missingView(view: View, id: Int): Nothing {
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val defaultValue = EventTracker.defaultValue
        val deviceSwitchEnabled = AppContext.config().isEnabled("device_switch")
        // GONE rather than INVISIBLE, so the panel takes no layout space when the flag is off.
        binding?.actionPanel?.visibility =
            if (deviceSwitchEnabled) View.VISIBLE else View.GONE
        // Skipped when restoring from saved state, so a recreation does not start another refresh.
        if (savedInstanceState == null) {
            val loadingViewModel = viewModel
            val refreshDeviceSwitch = AppContext.config().isEnabled("device_switch")
            // Raised before the launch, so observers of loading see it set before the IO job can
            // begin.
            loadingViewModel.loading.value = true
            // Launched in the view model's scope rather than the activity's, so the job's lifetime
            // follows the view model, not this activity instance.
            loadingViewModel.viewModelScope.launch(Dispatchers.IO) {
                billingRefreshJob(loadingViewModel, refreshDeviceSwitch)
            }
        }

        // One listener class serves every button and the int picks the action, so these indexes 0
        // to 6 must match MineActivityClickListener: the back icon closes, the VIP privilege row
        // opens premium, btnLogout asks to log out and btnAccountDeletion to delete the account.
        binding?.let { ListenerRegistry.setOnClick(it.iconView, MineActivityClickListener(this, 0)) }
        binding?.let { ListenerRegistry.setOnClick(it.captionView, MineActivityClickListener(this, 1)) }
        binding?.let { ListenerRegistry.setOnClick(it.topPanel, MineActivityClickListener(this, 2)) }
        binding?.let { ListenerRegistry.setOnClick(it.valueView, MineActivityClickListener(this, 3)) }
        binding?.let { ListenerRegistry.setOnClick(it.rightRow, MineActivityClickListener(this, 4)) }
        binding?.let { ListenerRegistry.setOnClick(it.leftRow, MineActivityClickListener(this, 5)) }
        binding?.let { ListenerRegistry.setOnClick(it.actionPanel, MineActivityClickListener(this, 6)) }
    }

    override fun setupListeners() {
        showAnalysisStats()
        // Each collector gets its own MineActivityCallback selector: 2 for the loading flow, 3 for
        // login state.
        AppHelper.collectInLifecycle(this, AppHelper.loadingFlow, MineActivityCallback(this, 2))
        AppHelper.collectInLifecycle(this, AppHelper.loginStateFlow, MineActivityCallback(this, 3))
    }

    val viewModel: LoadingViewModel
        get() = viewModelLazy.value

    /**
     * With true the button reads subscribed in white, is selected and disabled, and 3000 ms later
     * this method calls itself with false to restore subscribe-now in black, enabled. Each true
     * call queues its own reset, so two calls 1 s apart re-enable the button 3 s after the first.
     */
    fun updateVipButton(isSubscribed: Boolean) {
        binding?.let { binding ->
            binding.valueView.apply {
                text = getString(if (isSubscribed) R.string.subscribed else R.string.subscribe_now)
                setTextColor(getColor(if (isSubscribed) R.color.white else R.color.black))
                setSelected(isSubscribed)
                isEnabled = !isSubscribed
                if (isSubscribed) {
                    postDelayed({ updateVipButton(false) }, 3000)
                }
            }
        }
    }

    fun showAnalysisStats() {
        // userInfo must parse as a JSON object, since only the field reads sit inside runCatching;
        // optInt and optString give 0 and an empty string for absent keys. For
        // {"analysis":3,"amplitudes":7} the summary gets "3" and "7" and the name is empty.
        val json = JSONObject(AppHelper.userInfo)
        val analysis = runCatching { json.optInt("analysis") }.getOrDefault(0)
        val amplitudes = runCatching { json.optInt("amplitudes") }.getOrDefault(0)
        val userName = runCatching { json.optString("username") }.getOrDefault("")

        binding?.let {
            it.titleView.text = getString(R.string.statistics_summary, analysis.toString(), amplitudes.toString())
        }
        binding?.let {
            it.labelView.text = userName
        }
    }

    /** Redraws what depends on the stored user info after a logout or an unbind. */
    fun setLabelState() {
        showAnalysisStats()
    }
}
