/*
 * Routes HomeFragment callbacks through one Function1 whose behaviour is fixed by the screen
 * number given at construction, and each case casts the argument to its own type. Cases 0, 7, 8, 9
 * and any other number fill a caller-supplied Bundle in place with event fields read from
 * AppState, NetworkMonitor, ServerRepository, EventType and PremiumHubViewModel. Cases 1 to 6
 * update HomeFragment's views: connection mode, auto-connect, the spinning button, the panel and
 * the premium offer. Every case returns Unit, so callers get only side effects, and an argument of
 * the wrong type for the chosen case throws at the cast.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import app.purchase.EventTracker
import app.auth.NetworkMonitor
import app.auth.ServerRepository
import app.callbacks.CustomTypefaceSpan
import app.common.AppHelper
import app.common.AppState
import app.connection.ConnectionMode
import app.connection.EventType
import androidx.lifecycle.lifecycleScope
import app.premium.GrowPromptDelay
import app.premium.PremiumHubViewModel
import kotlinx.coroutines.launch
import app.ralsavo.config.PreferenceStore
import app.util.CaptchaHelper

import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.PremiumFor4kActivity

import java.util.Locale

/**
 * ui.binding may be null once the fragment's view is gone, which is why nearly every view access
 * below goes through a safe call.
 */
class ScreenStateHandler(
    val ui: HomeFragment,
    val screen: Int
) : Function1<Any?, Any> {

    /**
     * p1 is Any? only to fit Function1; each branch casts it to a non-null type, so passing null
     * throws instead of being ignored.
     */
    override fun invoke(p1: Any?): Any {

        when (screen) {
            0 -> {
                // Case 0 matches the else branch's fields except that it adds times and a fixed
                // tries of "0" and leaves out endtype2.
                val map = p1 as Bundle
                val state = NetworkMonitor.getFellowCode()
                map.putString("startstate", state)
                map.putString("endip", AppState.fallbackConfig.ip)
                map.putString("endstate", AppState.fallbackConfig.region)
                map.putString("endtype", AppState.getNetworkType())
                map.putString("times", AppState.getStartBucket())
                map.putString("tries", 0.toString())
                map.putString("origin", ServerRepository.source)
                map.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                map.putBoolean("ping", false)
                map.putString("network",  PremiumHubViewModel.currentNetworkType())
            }
            1 -> {
                // Case 1 takes a ConnectionMode and redraws the status area; the loading and stats
                // visibility at the end of this case runs for every mode.
                val mode = p1 as ConnectionMode
                val binding = ui.binding
                when (mode) {
                    ConnectionMode.Stopped -> {
                        // The hint is only hidden here, never shown; Started is the one place that
                        // makes it visible.
                        if (binding != null && binding.firstConnectHint.isVisible) {
                            binding.firstConnectHint.visibility = View.GONE
                        }
                        binding?.connectButton?.setImageResource(R.drawable.ic_round)
                        binding?.statusText?.setText(ui.getString(R.string.notconnected))

                        ui.context?.let {
                            binding?.statusText?.setTextColor(it.getColor(R.color.tertiary))
                            binding?.statusBackground?.setBackgroundColor(it.getColor(R.color.tertiary))
                        }

                        binding?.connectButton?.isEnabled = true
                        // False is written only when the value is currently true, so a Stopped
                        // event that arrives while already stopped does not write again.
                        if (ui.connectedState.value == true) ui.connectedState.value = false

                        // == calls equals against getDefaultConfig(): a match shows the generic
                        // premium-servers label and hides both badges, and otherwise isTrial makes
                        // exactly one of the trial and buy badges visible.
                        if (AppState.config == AppState.getDefaultConfig()) {
                            binding?.run {
                                trialBadge.visibility = View.GONE
                                buyBadge.visibility = View.GONE
                                serverName.setText(ui.getString(R.string.premium_servers))
                            }

                        } else {
                            binding?.serverName?.setText(AppState.config.name)
                            binding?.run {
                                trialBadge?.visibility = if (AppState.config.isTrial) View.VISIBLE else View.GONE
                                buyBadge?.visibility = if (!AppState.config.isTrial) View.VISIBLE else View.GONE
                            }
                        }
                        ui.setDisplayText(AppState.config.displayText)
                        // The icon is chosen by category: "game" and "video" look up a resource by
                        // config name through CaptchaHelper, and any other category uses the
                        // config's own iconRes.
                        binding?.serverIcon?.setImageResource(when (AppState.config.category) {
                            "game" -> CaptchaHelper.getGameNameRes(AppState.config.name)
                            "video" -> CaptchaHelper.getStreamingServiceRes(AppState.config.name)
                            else -> AppState.config.iconRes
                        })
                    }

                    ConnectionMode.Starting -> {
                        // The button is disabled until the state changes again.
                        binding?.statusText?.setText(ui.getString(R.string.starting))
                        ui.context?.let {
                            binding?.statusText?.setTextColor(it.getColor(R.color.tertiary))
                            binding?.statusBackground?.setBackgroundColor(it.getColor(R.color.tertiary))
                        }
                        binding?.connectButton?.setImageResource(R.drawable.ic_stop)
                        binding?.connectButton?.isEnabled = false
                        // connectedState already turns true while starting, so only the Stopped
                        // branch sets it back to false.
                        ui.connectedState.value = true
                        binding?.serverName?.setText(AppState.config.name)
                        ui.setDisplayText(AppState.config.displayText)
                        // Unlike Stopped, the Starting state always shows the country flag for the
                        // config's region, whatever its category.
                        binding?.serverIcon?.setImageResource(CaptchaHelper.getCountryFlagRes(AppState.config.region))
                    }

                    ConnectionMode.Started -> {
                        // The hint is shown only on the very first successful connection
                        if (PreferenceStore.getInstance().getBoolean("first_connecting", true)) {
                            binding?.firstConnectHint?.visibility = View.VISIBLE

                            // The flag is cleared right after the hint is shown, so only the first
                            // Started event with the key absent or true shows it; the default of
                            // true covers the absent key.
                            PreferenceStore.getInstance().putBoolean("first_connecting", false)
                        }
                        binding?.statusText?.setText(ui.getString(R.string.running))

                        ui.context?.let {
                            binding?.statusText?.setTextColor(it.getColor(R.color.tertiary))
                            binding?.statusBackground?.setBackgroundColor(it.getColor(R.color.tertiary))
                        }
                        binding?.connectButton?.setImageResource(R.drawable.ic_stop)
                        binding?.connectButton?.isEnabled = true

                        // The subtitle uses the same default-config test as Stopped, giving either
                        // the premium-servers label or the config name in format_true_string.
                        binding?.subtitleText?.setText(
                            ui.getString(
                                R.string.format_true_string,
                                if (AppState.config == AppState.getDefaultConfig()) ui.getString(R.string.premium_servers) else AppState.config.name
                            )
                        )
                        ui.connectedState.value = true
                    }

                    ConnectionMode.Error -> {
                        // GrowPromptDelay runs in the fragment's lifecycleScope, and
                        // onConnectError is called straight away without waiting for it.
                        ui.lifecycleScope.launch { GrowPromptDelay(ui.homeViewModel).run() }
                        ui.onConnectError()
                    }

                    else -> {}
                }

                // The loading view is visible only in Starting and hidden in every other mode,
                // including Error and modes with no branch above.
                binding?.loadingView?.visibility = if (mode == ConnectionMode.Starting) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Stats show in Stopped and Started and are hidden for Starting, Error and any
                // other mode.
                binding?.statsView?.visibility = if (mode == ConnectionMode.Stopped || mode == ConnectionMode.Started) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            2 -> {
                val state = p1 as Boolean
                // Case 2 acts only on true and always calls startConnect(false); a false argument
                // does nothing.
                if (state) ui.startConnect(false)
            }
            3 -> {
                val state = p1 as Boolean
                if (state) {
                    // Case 3 starts the rotation on the connect button when the argument is true
                    // and cancels the same Animation object when it is false.
                    ui.binding?.connectButton?.startAnimation(ui.rotateAnimation)
                } else {
                    ui.rotateAnimation.cancel()
                }
            }
            4 -> {
                val clicked = p1 as Boolean
                // Case 4 hides the panel when clicked is true and shows it when false.
                ui.binding?.panelView?.visibility = if (clicked) View.GONE else View.VISIBLE
            }
            5 -> {
                // Case 5 reads a Pair whose first value picks the offer: "buy" and "trial" set a
                // title, and any other value leaves the title empty; "off" also hides the speed
                // section below.
                val map = p1 as Pair<String,Int>
                val binding = ui.binding
                // For example, freePremiumHubTime 0 gives false, while 120 or -1 gives true; only
                // values above zero or exactly -1 count.
                val isFreeFinished = AppHelper.freePremiumHubTime > 0 || AppHelper.freePremiumHubTime == -1L
                var title = ""
                if (p1.first == "buy") {
                    title = ui.getString(R.string.buymydeal)
                } else if (p1.first == "trial") {
                    title = if (isFreeFinished) ui.getString(R.string.watchads) else ui.getString(R.string.premium_action)
                }

                val spannableString = SpannableString(ui.getString(R.string.desc_premium_4k))
                ui.context?.let {
                    val typeface = ResourcesCompat.getFont(it, R.font.inter_semi_bold)
                    val typefaceSpan = CustomTypefaceSpan(typeface!!)
                    // The search runs on a Locale.ROOT lowercase copy, so "4K" in the resource
                    // text matches too, and 0 is used if the lookup throws.
                    val i = runCatching {
                        ui.getString(R.string.desc_premium_4k).lowercase(Locale.ROOT).indexOf("4k")
                    }.getOrDefault(0)

                    // The span starts at the first "4k" match and covers one character.
                    spannableString.setSpan(typefaceSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                binding?.premiumText?.setText(spannableString)
                binding?.premiumActionText?.setText(title)
                binding?.premiumSubText?.run {
                    // The subtitle follows isFreeFinished and not the offer type, so it is also
                    // set for "off".
                    if (isFreeFinished) setText(ui.getString(R.string.unlockdesc))
                    else setText(ui.getString(R.string.divedeep))
                }
                ui.setSpeedVisibility(if (p1.first != "off") View.VISIBLE else View.GONE)

                // An analytics event is sent only for "trial" or "buy"; other values send nothing.
                if (p1.first == "trial") EventTracker.track("ph_trial_show", null)
                else if (p1.first == "buy") EventTracker.track("ph_pay_show", null)
            }
            6 -> {
                val string = p1 as String
                // An empty string does nothing; the null here is just the discarded value of the
                // branch.
                if (string == "") {
                    null
                } else {
                    // While loadingFlow is true, every non-empty string only hides the speed
                    // section, and none of the checks below run.
                    if (AppHelper.loadingFlow.value) {
                        ui.setSpeedVisibility(View.GONE)
                    } else {
                        if (string == "0") {
                            ui.binding?.premiumSubText?.setText(ui.getString(R.string.divedeep))
                            ui.binding?.premiumActionText?.setText(ui.getString(R.string.premium_action))
                            ui.activity?.let {
                                (it as? MainActivity)?.run {
                                    val intent = Intent(this, PremiumFor4kActivity::class.java)
                                    firstLauncher.launch(intent)
                                    // The activity launch and the languageFlow reset happen only
                                    // when the host activity is a MainActivity; the text changes
                                    // above happen in any case.
                                    AppHelper.languageFlow.value = ""
                                }
                            }
                        } else if (string == "-2") {
                            ui.binding?.premiumSubText?.setText(ui.getString(R.string.unlockdesc))
                            ui.binding?.premiumActionText?.setText(ui.getString(R.string.watchads))
                        } else if (string == ui.homeViewModel.statusCode) {
                            ui.setSpeedVisibility(View.GONE)
                            // The safe call makes the cancel a no-op when mainScope is null.
                            AppHelper.mainScope?.cancel()
                        } else {
                            ui.binding?.run {
                                premiumSubText.setText(ui.getString(R.string.divedeep))
                                // Any other string is passed as the format argument, so "5" fills
                                // buymydeal_minimal with "5".
                                premiumActionText.setText(ui.getString(R.string.buymydeal_minimal, string))
                            }
                        }
                    }
                }
            }
            7 -> {
                // Case 7 writes the smallest set: network type, location tag, origin, protocol and
                // network, with no IP or state fields.
                val map = p1 as Bundle
                map.putString("endtype", AppState.getNetworkType())
                map.putString("endtype2", AppState.getLocationTag())
                map.putString("origin", ServerRepository.source)
                map.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                map.putString("network",  PremiumHubViewModel.currentNetworkType())
            }
            8 -> {
                // Case 8 is the only case that writes both type and endtype2 together with the
                // start and end state fields; it sets no ping flag.
                val map = p1 as Bundle
                val state = NetworkMonitor.getFellowCode()
                map.putString("startstate", state)
                map.putString("endip", AppState.fallbackConfig.ip)
                map.putString("endstate", AppState.fallbackConfig.region)
                map.putString("endtype", AppState.getNetworkType())
                map.putString("endtype2", AppState.getLocationTag())
                map.putString("origin", ServerRepository.source)
                map.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                map.putString("type", EventType.current)
                map.putString("network",  PremiumHubViewModel.currentNetworkType())
            }
            9 -> {
                // Case 9 writes type and times with the endpoint IP but no start or end state, and
                // sets ping to false.
                val map = p1 as Bundle
                map.putString("type", EventType.current)
                map.putString("times", AppState.getStartBucket())
                map.putString("origin", ServerRepository.source)
                map.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                map.putString("endip", AppState.fallbackConfig.ip)
                map.putBoolean("ping", false)
                map.putString("network",  PremiumHubViewModel.currentNetworkType())
            }
            else -> {
                // Any screen number not matched above lands here, so the cast to Bundle also
                // applies to unexpected numbers.
                val map = p1 as Bundle
                val state = NetworkMonitor.getFellowCode()
                map.putString("startstate", state)
                map.putString("endip", AppState.fallbackConfig.ip)
                map.putString("endstate", AppState.fallbackConfig.region)
                map.putString("endtype", AppState.getNetworkType())
                map.putString("endtype2", AppState.getLocationTag())
                map.putString("origin", ServerRepository.source)
                map.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                map.putBoolean("ping", false)
                map.putString("network",  PremiumHubViewModel.currentNetworkType())
            }
        }

        // The result is always Unit, so callers can only rely on the side effects.
        return Unit
    }
}
