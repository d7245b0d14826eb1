/*
 * Rewrites a JSON config file in place so that ad blocking is on or off. It rebuilds the dns rules
 * list and, when enabled, adds a rule that sends the category-ads-all rule set to the dns_success
 * server. It then points the AdBlock selector outbound's default at REJECT or fastlocation.
 */
package app.premium

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

internal class AdBlockConfigPatcher(
    private val configFile: File,
    private val enabled: Boolean,
) {

    suspend fun patch() {
        val text = configFile.readText(Charsets.UTF_8)
        // Parsing and every edit sit inside runCatching, so any failure writes the original text
        // back unchanged.
        val json = runCatching {
            JSONObject(text).also { config ->
                val outbounds = config.optJSONArray("outbounds") ?: JSONArray()
                val dns = config.optJSONObject("dns") ?: JSONObject()
                val rules = dns.optJSONArray("rules") ?: JSONArray()
                val newRules = JSONArray()

                if (enabled) {
                    // The new ads rule is put first, ahead of every rule kept from the old list.
                    newRules.put(
                        JSONObject().apply {
                            put("rule_set", JSONArray().apply { put("category-ads-all") })
                            put("action", "route")
                            put("server", "dns_success")
                        },
                    )
                }

                for (index in 0 until rules.length()) {
                    val rule = rules.optJSONObject(index)
                    // Drops the ads rule an earlier patch added, so repeated patches do not pile
                    // up duplicates.
                    if (rule.optString("server") != "dns_success") {
                        newRules.put(rule)
                    }
                }

                dns.put("rules", newRules)

                for (index in 0 until outbounds.length()) {
                    val outbound = outbounds.optJSONObject(index)
                    // Only the first outbound with type selector and tag AdBlock is changed.
                    if (outbound.optString("type") == "selector" && outbound.optString("tag") == "AdBlock") {
                        outbound.put("default", if (enabled) "REJECT" else "fastlocation")
                        break
                    }
                }

                config.put("dns", dns)
                config.put("outbounds", outbounds)
            }.toString(2).replace("\\/", "/")
        }.getOrElse { _ ->
            text
        }

        // The file is rewritten even when its content did not change.
        configFile.writeText(json)
    }
}
