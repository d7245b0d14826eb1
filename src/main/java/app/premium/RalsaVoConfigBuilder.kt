/*
 * Reads a sing-box JSON config from a file, replaces its outbounds with the given array, and
 * appends one outbound for each allowed server protocol, tagged with Base64 of the server fields.
 * It stores tag-and-IP pairs in preferences and fills each urltest group with the new tags and
 * timing values. It also sets the AdBlock selector's default and the direct DNS address. build()
 * wraps buildConfig() so that an exception or an empty result returns false and leaves the file
 * unchanged.
 */
package app.premium

import app.auth.ServerRepository
import app.common.AppHelper
import app.common.AppState
import app.common.CryptoUtil
import app.ralsavo.config.RalsaVoSettingUtils
import app.storage.FileTextStore
import app.ralsavo.config.PreferenceStore
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Builder class to generate and inject outbounds into the sing-box configuration.
 */
class RalsaVoConfigBuilder(
    private val configFile: File,
    private val outboundsJson: JSONArray
) {

    /** Generate the final sing-box configuration and write it to the config file. */
    fun build(): Boolean {
        val baseConfig = FileTextStore.readText(configFile)
        // A failed build reports failure and leaves the file as it was
        val finalConfig = try {
            buildConfig(baseConfig, outboundsJson)
        } catch (e: Throwable) {
            return false
        }

        // An empty result, from the base file or from having no servers, skips the write too.
        if (finalConfig.isEmpty()) return false
        FileTextStore.writeText(configFile, finalConfig)
        return true
    }

    /** Inject servers into the sing-box configuration and apply necessary rules. */
    private fun buildConfig(json: String, outbounds: JSONArray): String {
        val root = JSONObject(json)
        root.put("outbounds", outbounds)

        // This is the same array that was just put, so server outbounds are appended after the
        // supplied entries.
        val outboundsArr = root.optJSONArray("outbounds") ?: JSONArray()
        val serverTags = mutableListOf<String>()

        val restricted = "countryIsBlock ${RalsaVoSettingUtils.isRestrictedRegion()}"
        // With the default config, the servers come from the repository's filtered list; with any
        // other config, they are the ServerInfo entries from history.
        val servers = if (AppState.config == AppState.getDefaultConfig()) {
            ServerRepository.getFilteredServers(AppHelper.loadingFlow.value)
        } else {
            AppState.history.filterIsInstance<app.instances.ServerInfo>()
        }

        val tagsAndIpsSet = LinkedHashSet<String>()
        val hosts = mutableListOf<String>()
        for (srv in RalsaVoSettingUtils.sortServersByIp(ServerRepository.loadSortOrder(), servers)) {
            for (proto in srv.protocols) {
                // With "auto" every protocol passes; otherwise only the exactly matching type
                // passes.
                val switchOk = AppHelper.protocolSwitch == "auto" ||
                        AppHelper.protocolSwitch == proto.type
                if (!switchOk) continue

                val skip = RalsaVoSettingUtils.isRestrictedRegion() &&
                        proto.type.lowercase(Locale.ROOT) == "wireguard"
                if (skip) continue

                val cfgStr = proto.config
                // Rewriting a WireGuard address is best effort: if it throws, the unmodified
                // config is used.
                val fixed = runCatching {
                    if (proto.type.lowercase(Locale.ROOT) == "wireguard") {
                        RalsaVoSettingUtils.changeWireGuardAddress(cfgStr)
                    } else cfgStr
                }.getOrDefault(cfgStr)

                val obj = JSONObject(fixed)
                obj.put("type", proto.type)
                val tag = CryptoUtil.encodeBase64("${srv.ip}+${proto.type}+${srv.name}+${srv.location}+")
                serverTags.add(tag)
                obj.put("tag", tag)

                // The host is read from the original config, not the rewritten one; hosts that are
                // not IPv4 go to the direct-domain list.
                val serverAddr = JSONObject(cfgStr).getString("server")
                if (!RalsaVoSettingUtils.isIpv4Address(serverAddr)) hosts.add(serverAddr)
                tagsAndIpsSet.add("$tag,${srv.ip}")
                outboundsArr.put(obj)
            }
        }

        // This is set before the empty check, so it changes even when no server survives
        // filtering.
        AppState.fallbackConfig = AppState.config
        if (serverTags.isEmpty()) return ""

        // The LinkedHashSet merges duplicate tag,ip pairs and keeps insertion order; commit()
        // writes synchronously.
        PreferenceStore.getInstance().prefs
            .edit()
            .putStringSet("connect_tags_and_ips", tagsAndIpsSet)
            .commit()

        for (i in 0 until outboundsArr.length()) {
            val ob = outboundsArr.optJSONObject(i)

            // The ufovpn selector's list is replaced with fastlocation alone.
            if (ob.optString("type") == "selector" && ob.optString("tag") == "ufovpn") {
                val arr = JSONArray()
                arr.put("fastlocation")
                ob.put("outbounds", arr)
            }

            if (ob.optString("type") == "urltest") {
                val arr = ob.optJSONArray("outbounds") ?: JSONArray()
                serverTags.forEach { arr.put(it) }

                // Type 0 probes every 2m with tolerance 50. Type 1 probes every 10m with 200, or
                // 9999 on the game network. Type 2 probes every 10m with 9999. Any other value
                // leaves the timing unchanged.
                when (PreferenceStore.getInstance().getString("smart_hob_type", "1")) {
                    "0" -> {
                        ob.put("interval", "2m")
                        ob.put("tolerance", 50)
                    }
                    "1" -> {
                        ob.put("interval", "10m")
                        if (AppState.getNetworkType() == "game") {
                            ob.put("tolerance", 9999)
                        } else {
                            ob.put("tolerance", 200)
                        }
                    }
                    "2" -> {
                        ob.put("interval", "10m")
                        ob.put("tolerance", 9999)
                    }
                }
            }

            if (ob.optString("type") == "selector" && ob.optString("tag") == "AdBlock") {
                val v = if (PreferenceStore.getInstance().getBoolean("user_use_adblock", false)) "REJECT" else "fastlocation"
                ob.put("default", v)
                // The loop stops at the first AdBlock selector, so outbounds after it are not
                // visited.
                break
            }
        }

        root.optJSONObject("dns")?.let { dns ->
            dns.optJSONArray("servers")?.let { srvs ->
                for (j in 0 until srvs.length()) {
                    val ds = srvs.optJSONObject(j)
                    // Only the first dns_direct server gets the address.
                    if (ds != null && ds.optString("tag") == "dns_direct") {
                        ds.put("address", RalsaVoSettingUtils.getDnsServer(AppHelper.application))
                        break
                    }
                }
            }
        }

        root.put("outbounds", outboundsArr)
        // The output has a two-space indent, and the escaped slashes that JSONObject writes are
        // turned back into plain slashes.
        val out = root.toString(2).replace("\\/", "/")
        return RalsaVoSettingUtils.updateDirectDomains(out, hosts)
    }
}
