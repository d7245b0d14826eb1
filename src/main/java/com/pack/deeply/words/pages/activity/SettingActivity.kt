package com.pack.deeply.words.pages.activity

import L5.AdMobAdsManager
import N5.BaseActivity
import Q5.SwitchRowBinding
import S5.LoadingViewModel
import U0.a_2
import U5.AppHelper
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import b1.ListenerRegistry
import app.dialog.StatusObserver
import d6.PreferenceStore

class SettingActivity : BaseActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    val viewModel by viewModels<LoadingViewModel>()

    override fun createBinding(): a_2 {
        return SwitchRowBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        val statusObserver = StatusObserver(this)
        viewModel.state.observe(this) {
            statusObserver.onChanged(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        (binding as SwitchRowBinding?)?.apply {
            // Shows the name of the supported language whose locale matches the app language, or a
            // fallback string when none matches.
            labelView.text = AppHelper.supportedLanguages
                .find { AppHelper.getAppLanguage() == it.locale.language }
                ?.name
                ?: getString(2131951940)
        }
        (binding as SwitchRowBinding?)?.apply {
            // Any theme value other than "System" or "Light" falls through to the third label.
            valueView.text = AppHelper.getAppThemeType().let {
                when (it) {
                    "System" -> getString(2131952435)
                    "Light" -> getString(2131952434)
                    else -> getString(2131952433)
                }
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            // The title row is shown only to logged-in users, read from the "user_is_login"
            // preference when the screen is built.
            titleView.visibility = if (PreferenceStore.getBoolean(
                    "user_is_login", false,
                )
            ) View.VISIBLE else View.GONE
        }
        (binding as SwitchRowBinding?)?.apply {
            ListenerRegistry.setOnSingleClickListener(rightPanel) {
                // Login state is read again on each click, so a later login changes what this
                // panel does without recreating the view.
                if (PreferenceStore.getBoolean(
                        "user_is_login", false,
                    )
                ) {
                    showDialog(0)
                } else {
                    toActivity<LoginActivity>(bundleOf("email" to ""))
                }
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            ListenerRegistry.setOnSingleClickListener(iconView) {
                finish()
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            ListenerRegistry.setOnSingleClickListener(leftPanel) {
                toActivity<LanguageActivity>()
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            ListenerRegistry.setOnSingleClickListener(titleView) {
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            // The listener is registered before setChecked, so restoring the saved state also
            // triggers it and writes the same value back to "is_startup".
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                PreferenceStore.putBoolean(
                    "is_startup",
                    isChecked
                )
            }
        }
        (binding as SwitchRowBinding?)?.apply {
            toggleSwitch.setChecked(
                PreferenceStore.getBoolean(
                    "is_startup",
                    false
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad manager's slot 4 when this screen is destroyed.
        AdMobAdsManager.instance.release(null, 4)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
