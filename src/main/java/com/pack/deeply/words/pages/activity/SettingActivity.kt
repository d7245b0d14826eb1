/*
 * Builds the settings screen from stored preferences: the current language name, the theme label,
 * the startup switch and whether titleView is visible, all read once in initView. Each row's click
 * opens another screen, passes the event to SettingClickHandler with a type number, or opens
 * ThemeSelectDialog. The account row sends logged-out users to LoginActivity instead.
 * LoadingViewModel's loading LiveData drives a dialog listener built around one StatusObserver,
 * and destroying the screen asks AdManager for an interstitial.
 */
package com.pack.deeply.words.pages.activity

import app.ads.AdManager
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.databinding.SwitchRowBinding
import app.premium.LoadingViewModel
import androidx.viewbinding.ViewBinding
import app.common.AppHelper
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.runtime.ListenerRegistry
import app.callbacks.SettingClickHandler
import app.dialog.StatusObserver
import app.callbacks.DialogVisibilityListener
import app.dialog.ThemeSelectDialog
import app.purchase.EventParamsBuilder
import app.ralsavo.config.PreferenceStore

class SettingActivity : BaseActivity<SwitchRowBinding>() {

    companion object {
        const val NO_FLAGS = 0
    }

    val viewModel by viewModels<LoadingViewModel>()

    override fun createBinding(): ViewBinding {
        return SwitchRowBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        val statusObserver = StatusObserver(this)
        viewModel.loading.observe(this) {
            DialogVisibilityListener(statusObserver, 9).invoke(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            // Shows the name of the first supported language whose locale language equals the app
            // language, or the default label when none matches.
            labelView.text = AppHelper.supportedLanguages
                .find { AppHelper.appLanguage == it.locale.language }
                ?.name
                ?: getString(R.string.language_default)
        }
        binding?.apply {
            // Only "System" and "Light" are matched, so any other stored value shows the dark
            // label.
            valueView.text = AppHelper.appThemeType.let {
                when (it) {
                    "System" -> getString(R.string.theme_system)
                    "Light" -> getString(R.string.theme_light)
                    else -> getString(R.string.theme_dark)
                }
            }
        }
        binding?.apply {
            // The login flag is read once here, so the row does not change if the login state
            // changes while the screen stays open.
            titleView.visibility = if (PreferenceStore.getInstance().getBoolean(
                    "user_is_login", false,
                )
            ) View.VISIBLE else View.GONE
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(rightPanel) {
                // Logged-out users go to LoginActivity with an empty email extra instead of to the
                // handler.
                if (PreferenceStore.getInstance().getBoolean(
                        "user_is_login", false,
                    )
                ) {
                    SettingClickHandler(this@SettingActivity, 0).onClick(it)
                } else {
                    toActivity<LoginActivity>(bundleOf("email" to ""))
                }
            }
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(iconView) {
                finish()
            }
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(leftPanel) {
                toActivity<LanguageActivity>()
            }
        }
        binding?.apply {
            // The row shown to logged-in users deletes the account after a confirm.
            ListenerRegistry.setOnSingleClickListener(titleView) {
                SettingClickHandler(this@SettingActivity, 3).onClick(it)
            }
        }
        binding?.apply {
            // The theme row opens the theme choice, which applies the chosen theme to this screen.
            ListenerRegistry.setOnSingleClickListener(valueView) {
                ThemeSelectDialog(this@SettingActivity).apply {
                    onThemeChosen = EventParamsBuilder(4, this@SettingActivity, this)
                }.show()
            }
        }
        binding?.apply {
            // The listener is attached before the stored value is applied, so the initial
            // setChecked may call it and write the same value back to "is_startup".
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                PreferenceStore.getInstance().putBoolean(
                    "is_startup",
                    isChecked
                )
            }
        }
        binding?.apply {
            // Defaults to unchecked when "is_startup" was never stored.
            toggleSwitch.setChecked(
                PreferenceStore.getInstance().getBoolean(
                    "is_startup",
                    false
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the settings may show the settings interstitial (type 4).
        AdManager.showInterstitialAd(null, 4)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
