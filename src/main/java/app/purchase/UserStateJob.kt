/*
 * Collects the user's country, VIP flag and stored connection and feature settings into one event
 * named "ally" and posts it wrapped, in the same name-plus-params shape that runBundleUploadJob
 * builds.
 */
package app.purchase

import app.auth.NetworkMonitor
import app.common.AppHelper
import app.ralsavo.config.PreferenceStore
import org.json.JSONObject

suspend fun runUserStateJob(sender: ApiClient) {
    val countryCode = NetworkMonitor.getFellowCode()
    val currentCountry = AppHelper.firstCountry
    // The cast throws unless loadingFlow holds a Boolean, which ends the job before anything is
    // sent.
    val vipStatus = AppHelper.loadingFlow.value as Boolean

    val userInfo = JSONObject()
        .put("ip_state", (countryCode))
        .put("user_state", (currentCountry))
        .put("vip", (vipStatus))
        .put("fir_contime", (PreferenceStore.getInstance().getString("user_first_connect_time", "")))
        .put("is_connected", (PreferenceStore.getInstance().getBoolean("user_is_connected", false)))
        .put("is_net", (PreferenceStore.getInstance().getBoolean("user_is_net", false)))
        .put("adblocker", (PreferenceStore.getInstance().getBoolean("user_use_adblock", false)))
        .put("killswitch", (PreferenceStore.getInstance().getBoolean("user_use_kill_switch", false)))
        .put("campaign1", (PreferenceStore.getInstance().getString("user_campaign", "")))
        .put("oapk", ("gp"))

    val payload = JSONObject().apply {
        put("randy", ("ally"))
        put("ally", (userInfo))
    }

    RequestHelper.postBatch(sender, true, payload)
}
