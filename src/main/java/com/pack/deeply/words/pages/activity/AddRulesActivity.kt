/*
 * Shows app or site rules in a two-tab pager, chosen by the add_type extra, and checks on each
 * resume that the installed-app list can be filled. initView reads add_type first, because both
 * the title and RulesPagerAdapter depend on it. onResume goes through a one-time dialog, then the
 * package-query permission, and only then reloads apps. onDestroy starts a rules update and may
 * post StartConnectEvent.
 */
package com.pack.deeply.words.pages.activity

import app.productlist.RulesPagerAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ralsavo.config.InstalledAppsRepository
import apps.PermissionChecker
import app.ralsavo.config.RalsaVoSettingUtils
import ui.activity.BaseActivity
import com.pack.deeply.words.R
import app.common.AppHelper
import app.common.ServiceState
import app.databinding.TabsPagerBinding
import app.dialog.BindingDialog
import app.ads.UiCallback
import app.home.StartConnectEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import pagecallback.PageChangeCallback
import app.callbacks.TabSelectionListener
import com.google.android.material.tabs.TabLayoutMediator
import app.ralsavo.config.PreferenceStore
import viewext.setSingleClickListener
import widgets.TabConfigurer
import widgets.ZoomPageTransformer

class AddRulesActivity : BaseActivity<TabsPagerBinding>() {
    val permissionChecker by lazy { PermissionChecker(this) }

    val installedApps by lazy { InstalledAppsRepository(this) }

    /**
     * Both typefaces load on first use and are then reused. If getFont returns null, the label
     * falls back to the default typeface.
     */
    val selectedTypeface: Typeface? by lazy { ResourcesCompat.getFont(this, R.font.poppins_700) }

    val unselectedTypeface: Typeface? by lazy { ResourcesCompat.getFont(this, R.font.poppins_400) }

    /**
     * 0 selects app rules, and any other value selects site rules.
     */
    var addType: Int = DEFAULT_ADD_TYPE

    companion object {
        const val DEFAULT_ADD_TYPE = 0
    }

    override fun createBinding(): TabsPagerBinding {
        return TabsPagerBinding.inflate(layoutInflater)
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        addType = intent.getIntExtra("add_type", DEFAULT_ADD_TYPE)

        if (addType == DEFAULT_ADD_TYPE) {
            binding?.titleView?.text = getString(R.string.app_rules)
        } else {
            binding?.titleView?.text = getString(R.string.site_rules)
        }

        val adapter = RulesPagerAdapter(addType, this)

        binding?.pager?.apply {
            this.adapter = adapter
            offscreenPageLimit = 1

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            })
            setPageTransformer(ZoomPageTransformer(24))
        }

        binding?.pager?.registerOnPageChangeCallback(PageChangeCallback(this, 2))

        binding?.tabLayout?.addOnTabSelectedListener(TabSelectionListener(this, 0))

        TabLayoutMediator(binding!!.tabLayout, binding!!.pager, TabConfigurer(this, 11)).attach()

        binding?.indicatorView?.setTabCount(2)
        // DEFAULT_ADD_TYPE (0) doubles as the page index here. The indicator is set to the same
        // position so that the two stay in step.
        binding?.pager?.setCurrentItem(DEFAULT_ADD_TYPE, false)
        binding?.indicatorView?.setInitialPosition(DEFAULT_ADD_TYPE)

        binding?.iconView?.setSingleClickListener {
            onBackPressed()
        }
    }

    /**
     * Styles one tab label: ic_selected and the 700 font when selected, otherwise ic_default and
     * the 400 font.
     */
    fun updateTabStyle(label: TextView, selected: Boolean) {
        label.setTextColor(ContextCompat.getColor(label.context, if (selected) R.color.ic_selected else R.color.ic_default))
        label.typeface = if (selected) selectedTypeface else unselectedTypeface
    }

    override fun onDestroy() {
        // This runs on every destroy of this screen, including recreation after a configuration
        // change.
        RalsaVoSettingUtils.launchRulesUpdate()
        if (ServiceState.isRunning() && ServiceState.isConnected()) {
            // Ask the running connection to reconnect
            EventBus.getDefault().post(StartConnectEvent())
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (installedApps.installedAppsFlow.value.isEmpty()) {
            // The explanation dialog is shown only once
            if (!PreferenceStore.getInstance().getBoolean("show_apps_install", false)) {
                PreferenceStore.getInstance().putBoolean("show_apps_install", true)
                // Returning here leaves the permission step and the reload to a later onResume.
                val dialog = BindingDialog(this, 3, false)
                dialog.show()
                dialog.onConfirm = { UiCallback(this, 3)(it) }
                return
            }

            val checker = permissionChecker
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later, the method returns while the request is pending, and the
                // onResume that follows the permission dialog tries again. Older versions go
                // straight to the reload.
                if (checker.context.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        requestPermissions(arrayOf(Manifest.permission.QUERY_ALL_PACKAGES), 1001)
                    }
                    return
                }
            }

            lifecycleScope.launch {
                installedApps.reloadApps(false)
            }
        }
    }

}
