/*
 * Performs one fixed action chosen by the constructor's mode on the single argument. Most modes
 * add constant key-value pairs to an analytics Bundle. Modes 13, 16, 18 and 20 read live app
 * state. Mode 8 writes a preference, and modes 25 and 26 format a byte as hex. The argument's type
 * depends on the mode, so passing the wrong type throws ClassCastException.
 */
package app.callbacks

import android.os.Bundle
import app.common.AppHelper
import app.common.AppState
import app.premium.PremiumTrialUtil
import app.ralsavo.config.PreferenceStore
import kotlin.math.ceil

class AnalyticsBundleFiller(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (mode) {
            0 -> {
                (p as Bundle).putString(
                    "origin",
                    "local"
                )
            }

            1 -> {
                (p as Bundle).putString(
                    "origin",
                    "server"
                )
            }

            2 -> {
                (p as Bundle).putString(
                    "method",
                    "google"
                )
            }

            3 -> {
                (p as Bundle).putString(
                    "resource",
                    "setting"
                )
            }

            4 -> {
                (p as Bundle).putString(
                    "resource",
                    "setting"
                )
            }

            5 -> {
                (p as Bundle).putString(
                    "resource",
                    "setting"
                )
            }

            6 -> {
                (p as Bundle).putString(
                    "resource",
                    "setting"
                )
            }

            7 -> {
                (p as Bundle).putString(
                    "method",
                    "email"
                )
            }

            8 -> {
                // Here the argument is a Boolean, not a Bundle; it is stored under "is_startup" in
                // the shared preference store.
                PreferenceStore.getInstance().putBoolean("is_startup", p as Boolean)
            }

            // Modes 9 to 12 do nothing and fall through to return Unit.
            9 ->{
            }

            10 ->{
            }

            11 ->{

            }

            12 ->{

            }
            13 ->{
                (p as Bundle).putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
                p.putString("endip", AppState.fallbackConfig.endIp)
            }
            14 ->{
                (p as Bundle).putString("type", "connecting")
            }
            15 ->{
                (p as Bundle).putString("type", "connecting")
            }
            16 ->{
                (p as Bundle).putString(
                    "duration",
                    ceil(PremiumTrialUtil.trialClock.value.div(1000f).toDouble()).toFloat()
                        .toInt().toString()
                )
            }
            17 ->{
                (p as Bundle).putString("type", "connecting")
            }
            18 ->{
                (p as Bundle).putBoolean("vip", AppHelper.loadingFlow.value)
            }
            19 ->{
                (p as Bundle).putString("type", "connecting")
            }
            20 ->{
                (p as Bundle).putBoolean("vip", AppHelper.loadingFlow.value)
            }
            21 ->{
                (p as Bundle).putString("type", "connecting")
            }
            22 ->{
                (p as Bundle).putString("type", "connecting")
            }
            23 ->{
                (p as Bundle).putString("resource", "setting")
            }

            24 ->{
                (p as Bundle).putString("resource", "setting")
            }
            25 ->{
                // A Byte formatted with %02x is shown unsigned and padded to two digits: 10 gives
                // "0a" and -1 gives "ff".
                return "%02x".format(p as Byte)
            }
            26 ->{
                return "%02x".format(p as Byte)
            }
        }
        // Modes that only fill a bundle return Unit; only the hex modes return a value.
        return Unit
    }
}
