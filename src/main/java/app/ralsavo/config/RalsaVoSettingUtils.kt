/*
 * Reads, edits and rewrites a JSON routing configuration (its "route", "dns" and "rule_set"
 * sections) on disk or as strings, so that chosen apps, rule sets and domains go either through
 * the "fastlocation" outbound or straight out through "DIRECT". launchRulesUpdate reads two
 * switches from PreferenceStore and, on an IO coroutine held under one Mutex, calls
 * applyConfigSettings, which runs ensureDirectDnsServer, buildDnsRules, updateRuleSets and
 * buildRouteRules in turn on the same parsed tree before writing the file once. resetRulesConfig
 * undoes those per-user rules, and updateDirectDomains manages a separate "direct_nodes" rule set
 * placed just after the ads-blocking rule. Smaller helpers pick a DNS server, check IPv4 text,
 * order servers, randomise WireGuard addresses and set up the bundled default config on first run.
 */
package app.ralsavo.config

import app.purchase.EventTracker
import app.common.AppHelper
import app.instances.AppInfo
import app.instances.ServerInfo
import app.productlist.AppRulesAdapter
import app.auth.NetworkMonitor
import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object RalsaVoSettingUtils {

    /**
     * Lower-case two-letter codes, compared with each source that isRestrictedRegion lower-cases
     * first.
     */
    private val countryCodes = setOf("tm", "ir", "ae", "sa", "eg", "ru", "by", "in")

    /**
     * A getter, so PreferenceStore.getInstance() runs again on each use rather than once when the
     * object starts.
     */
    private val prefs get() = PreferenceStore.getInstance()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later launchRulesUpdate
     * calls still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Held around each launched rules update so that two launches never read and write config.json
     * at the same time.
     */
    private val lock = Mutex()

    // Strips all user-defined app/domain rules and routes everything through the proxy again.
    fun resetRulesConfig(configPath: String): Boolean {
        // Returns false for an empty path, a missing file or a config with no "route" object; read
        // and JSON parse errors are not caught and reach the caller.
        if (configPath.isEmpty()) return false
        val file = File(configPath)
        if (!file.exists()) return false
        val json = JSONObject(file.readText())
        val routeObj = json.optJSONObject("route") ?: return false
        routeObj.put("final", "fastlocation")
        // Tags of the user-selectable apps; rules and rule sets that point at any of these are
        // treated as user rules and dropped.
        val userTags = AppRulesAdapter.apps.map { it.tag }.toSet()
        val existingRoutes = routeObj.optJSONArray("rules")
        if (existingRoutes != null) {
            val newRoutes = JSONArray()
            for (i in 0 until existingRoutes.length()) {
                val rule = existingRoutes.optJSONObject(i) ?: continue
                val containsPackageName = rule.has("package_name")
                val containsDomain = rule.has("domain")
                val containsDomainKeyword = rule.has("domain_keyword")
                val containsDomainSuffix = rule.has("domain_suffix")
                val ruleSetValue = rule.optString("rule_set")
                val isLinkedToUserApp = rule.has("rule_set") && ruleSetValue in userTags
                // Logical rules get their outbound sent back to the proxy, but they are still
                // dropped below if they also carry a package or domain key.
                if (rule.has("type") && rule.getString("type") == "logical") {
                    rule.put("outbound", "fastlocation")
                }
                // A rule survives only if it has none of the four per-user match keys and no
                // rule_set naming a user app, e.g. a sniff rule stays while
                // {"domain":[...],"outbound":"DIRECT"} goes.
                if (!containsPackageName && !containsDomain && !containsDomainKeyword && !containsDomainSuffix && !isLinkedToUserApp) {
                    newRoutes.put(rule)
                }
            }
            routeObj.put("rules", newRoutes)
        }
        val existingRuleSets = routeObj.optJSONArray("rule_set")
        if (existingRuleSets != null) {
            val newRuleSets = JSONArray()
            for (i in 0 until existingRuleSets.length()) {
                val ruleSet = existingRuleSets.optJSONObject(i)
                // Entries with no "tag" read as "" here and are kept unless "" is itself a user
                // tag.
                if (ruleSet != null && ruleSet.optString("tag") !in userTags) {
                    newRuleSets.put(ruleSet)
                }
            }
            routeObj.put("rule_set", newRuleSets)
        }
        val dnsObj = json.optJSONObject("dns")
        if (dnsObj != null) {
            // DNS goes back to the remote resolver by default, and the two proxy-side servers are
            // made to dial through "fastlocation".
            dnsObj.put("final", "dns_remote")
            dnsObj.optJSONArray("servers")?.let { servers ->
                for (i in 0 until servers.length()) {
                    val server = servers.optJSONObject(i) ?: continue
                    if (server.has("tag") && (server.optString("tag") == "dns_resolver" || server.optString("tag") == "dns_remote")) {
                        server.put("detour", "fastlocation")
                    }
                }
            }
            // Same filter as the route rules above, applied to the DNS rule list.
            dnsObj.optJSONArray("rules")?.let { existingDnsRules ->
                val newDnsRules = JSONArray()
                for (i in 0 until existingDnsRules.length()) {
                    val rule = existingDnsRules.optJSONObject(i) ?: continue
                    val containsPackageName = rule.has("package_name")
                    val containsDomain = rule.has("domain")
                    val containsDomainKeyword = rule.has("domain_keyword")
                    val containsDomainSuffix = rule.has("domain_suffix")
                    val ruleSetValue = rule.optString("rule_set")
                    val isLinkedToUserApp = rule.has("rule_set") && ruleSetValue in userTags
                    if (!containsPackageName && !containsDomain && !containsDomainKeyword && !containsDomainSuffix && !isLinkedToUserApp) {
                        newDnsRules.put(rule)
                    }
                }
                dnsObj.put("rules", newDnsRules)
            }
        }
        // Android's org.json writes "/" as "\/"; the replace turns paths and domains back into
        // plain text before saving.
        file.writeText(json.toString(2).replace("\\/", "/"))
        return true
    }

    /**
     * Checks three sources in order (first country from AppHelper, the code from NetworkMonitor,
     * then the device locale) and returns true on the first one in countryCodes; all three are
     * lower-cased first.
     */
    fun isRestrictedRegion(): Boolean {
        val country = AppHelper.firstCountry.lowercase()
        if (country in countryCodes) return true
        val detectedCountry = NetworkMonitor.getFellowCode().lowercase()
        if (detectedCountry in countryCodes) return true
        val locale = Locale.getDefault().country.lowercase()
        return locale in countryCodes
    }

    fun getDnsServer(application: Context): String {
        return try {
            val connectivityManager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val defaultNetwork = connectivityManager.activeNetwork
            if (defaultNetwork != null) {
                val linkProperties = connectivityManager.getLinkProperties(defaultNetwork)
                if (linkProperties != null) {
                    for (dnsServer in linkProperties.dnsServers) {
                        val ipAddr = dnsServer.hostAddress
                        if (ipAddr != null && isIpv4Address(ipAddr)) return ipAddr
                    }
                }
            }
            "8.8.8.8"
        } catch (e: Exception) {
            e.printStackTrace()
            "8.8.8.8"
        }
    }

    fun isIpv4Address(input: String): Boolean {
        val regexV4 = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
        return try {
            regexV4.toRegex().matches(input)
        } catch (e: Exception) {
            false
        }
    }

    // Four dot-separated numbers in 0..255, without leading zeros.
    fun isValidIpv4(input: String): Boolean {
        // split keeps empty pieces, so "1..2.3" gives four parts, one of them "", which fails
        // toInt and makes the result false.
        val parts = input.split('.')
        if (parts.size != 4) return false
        return parts.all { part ->
            try {
                val value = part.toInt()
                // The length check lets a lone "0" pass while rejecting "01" or "00".
                value in 0..255 && (part.length == 1 || part[0] != '0')
            } catch (e: NumberFormatException) {
                false
            }
        }
    }

    /**
     * Points the "category-ads-all" rule set at the given local file path; if the JSON has no
     * route or no such tag, the text is reformatted but otherwise unchanged, and any parse error
     * returns the input as is.
     */
    fun injectAdsRulePath(json: String, ads: String): String = try {
        val obj = JSONObject(json)
        val route = obj.optJSONObject("route") ?: JSONObject()
        val ruleSet = route.optJSONArray("rule_set") ?: JSONArray()
        for (i in 0 until ruleSet.length()) {
            // A fresh JSONObject for a non-object entry never matches the tag, so such entries are
            // just skipped.
            val r = ruleSet.optJSONObject(i) ?: JSONObject()
            if (r.optString("tag") == "category-ads-all") {
                r.put("path", ads)
                // Putting route back only matters when it was a new empty object; for an existing
                // route it is the same instance.
                obj.put("route", route)
            }
        }
        obj.toString(2).replace("\\/", "/")
    } catch (_: Throwable) {
        json
    }

    /**
     * Keeps only servers whose address is in ips, ordered by that list. Example: ips ["b","a"]
     * with servers at a, b and c gives [b, a]; c is dropped. An empty ips returns servers
     * unchanged, and a duplicate ip takes its last index.
     */
    fun sortServersByIp(
        ips: List<String>,
        servers: List<ServerInfo>
    ): List<ServerInfo> {
        if (ips.isEmpty()) return servers
        val index = HashMap<String, Int>(ips.size)
        ips.forEachIndexed { i, ip -> index[ip] = i }
        return servers
            .filter { it.address in index }
            .sortedWith(compareBy { index[it.address] })
    }

    /**
     * An empty domain list strips every direct_nodes entry; otherwise the rule set and its route
     * and DNS rules are created or refreshed. Any parse error returns the input unchanged.
     */
    fun updateDirectDomains(json: String, directDomains: List<String>): String =
        try {
            val root = JSONObject(json)
            if (directDomains.isEmpty()) {
                log(TAG, "directDomains为空，删除所有direct_nodes相关配置")
                removeDirectNodesRules(root)
            } else {
                log(TAG, "directDomains有值，更新direct_nodes配置: $directDomains")
                updateDirectNodesConfig(root, directDomains)
            }
            root.toString(2).replace("\\/", "/")
        } catch (_: Throwable) {
            json
        }

    /**
     * Removes direct_nodes references from three places: DNS rules and route rules by their
     * "rule_set", and route rule sets by their "tag".
     */
    private fun removeDirectNodesRules(json: JSONObject) {
        json.optJSONObject("dns")
            ?.optJSONArray("rules")
            ?.let { removeDirectNodeEntries(it, "rule_set") }
        json.optJSONObject("route")?.also { route ->
            route.optJSONArray("rules")?.let { removeDirectNodeEntries(it, "rule_set") }
            route.optJSONArray("rule_set")?.let { removeDirectNodeEntries(it, "tag") }
        }
        log(TAG, "已删除所有direct_nodes相关配置")
    }

    private fun removeDirectNodeEntries(arr: JSONArray, propertyName: String) {
        // Walks backwards so that removing item i does not shift the indices still to be visited.
        for (i in arr.length() - 1 downTo 0) {
            val item = arr.optJSONObject(i) ?: continue
            when (val value = item.opt(propertyName)) {
                is String -> if (value == "direct_nodes") {
                    arr.remove(i)
                    log(TAG, "已删除数组中的direct_nodes项: $propertyName=direct_nodes")
                }
                is JSONArray -> if (value.length() == 1 && value.optString(0) == "direct_nodes") {
                    arr.remove(i)
                    log(TAG, "已删除数组中的direct_nodes项: $propertyName=[direct_nodes]")
                }
            }
        }
    }

    private fun updateDirectNodesConfig(json: JSONObject, directDomains: List<String>) {
        // When the config has no route, a minimal one is built that sends unmatched traffic to
        // "fastlocation".
        val route = json.optJSONObject("route") ?: JSONObject().also {
            it.put("auto_detect_interface", true)
            it.put("rule_set", JSONArray())
            it.put("rules", JSONArray())
            it.put("final", "fastlocation")
        }
        json.put("route", route)
        val ruleSets = route.optJSONArray("rule_set") ?: JSONArray()

        var directNodesRuleSet: JSONObject? = null
        for (i in 0 until ruleSets.length()) {
            val ruleSet = ruleSets.optJSONObject(i)
            if (ruleSet != null && ruleSet.optString("tag") == "direct_nodes") {
                directNodesRuleSet = ruleSet
                break
            }
        }
        // A missing set is created as an inline rule set and appended to the same array that is
        // written back below.
        if (directNodesRuleSet == null) {
            directNodesRuleSet = JSONObject().also {
                it.put("tag", "direct_nodes")
                it.put("type", "inline")
                ruleSets.put(it)
            }
            log(TAG, "创建了新的direct_nodes规则集")
        }

        // One rule holds the same domain list under domain, domain_suffix and domain_keyword, so
        // each entry matches as an exact name, a suffix or a substring; any earlier rules in the
        // set are replaced.
        val domainRule = JSONObject().also {
            it.put("domain", buildDomainArray("domain", directDomains))
            it.put("domain_suffix", buildDomainArray("domain_suffix", directDomains))
            it.put("domain_keyword", buildDomainArray("domain_keyword", directDomains))
        }
        val rulesArray = JSONArray().also { it.put(domainRule) }
        directNodesRuleSet.put("rules", rulesArray)
        log(TAG, "已更新direct_nodes规则集，包含域名: $directDomains")

        route.put("rule_set", ruleSets)
        val routeRules = route.optJSONArray("rules") ?: JSONArray()
        // The DIRECT rule goes straight after the ads rule, or first if there is none. Example:
        // rules [sniff, ads, X] give index 2 and end as [sniff, ads, direct_nodes, X].
        insertDirectNodesRule(routeRules, "DIRECT", findAdsRuleIndex(routeRules))
        route.put("rules", routeRules)

        // A missing dns section is built with empty servers and rules and "dns_remote" as its
        // final server.
        val dns = json.optJSONObject("dns") ?: JSONObject().also {
            it.put("servers", JSONArray())
            it.put("rules", JSONArray())
            it.put("final", "dns_remote")
        }
        json.put("dns", dns)
        val dnsRules = dns.optJSONArray("rules") ?: JSONArray()
        insertDirectNodesRule(dnsRules, "dns_direct", findAdsRuleIndex(dnsRules))
        dns.put("rules", dnsRules)
        log(TAG, "已更新direct_nodes配置，域名数量: ${directDomains.size}")
    }

    private fun buildDomainArray(field: String, directDomains: List<String>): JSONArray {
        val array = JSONArray()
        for (domain in directDomains) {
            array.put(domain)
            log(TAG, "添加域名到${field}数组: $domain")
        }
        return array
    }

    /**
     * At most one earlier direct_nodes rule (the first match) is removed before the fresh one is
     * inserted, so repeated calls do not pile up copies.
     */
    private fun insertDirectNodesRule(rules: JSONArray, action: String, position: Int) {
        var existingIndex = -1
        for (i in 0 until rules.length()) {
            val rule = rules.optJSONObject(i)
            if (rule != null) {
                val ruleSet = rule.opt("rule_set")
                if (ruleSet is String && ruleSet == "direct_nodes") { existingIndex = i; break }
                else if (ruleSet is JSONArray && ruleSet.length() == 1 && ruleSet.optString(0) == "direct_nodes") {
                    existingIndex = i; break
                }
            }
        }
        if (existingIndex != -1) rules.remove(existingIndex)

        val newRule = JSONObject().also {
            it.put("rule_set", "direct_nodes")
            // Only "dns_direct" makes a DNS rule with a "server" key; any other action value gives
            // a route rule with outbound "DIRECT".
            if (action == "dns_direct") it.put("server", "dns_direct")
            else it.put("outbound", "DIRECT")
        }
        // JSONArray has no insert-at, so the list is rebuilt in temp and copied back into the same
        // array object the caller holds.
        try {
            val temp = JSONArray()
            for (i in 0 until position) temp.put(rules.opt(i))
            temp.put(newRule)
            for (i in position until rules.length()) temp.put(rules.opt(i))
            while (rules.length() > 0) rules.remove(0)
            for (i in 0 until temp.length()) rules.put(temp.opt(i))
            log(TAG, "在位置$position 插入direct_nodes规则: $action")
        } catch (e: Exception) {
            log(TAG, "插入direct_nodes规则失败: ${e.message}")
        }
    }

    /**
     * Returns the index just after the first rule whose rule_set is, or starts with,
     * "category-ads-all", and 0 when there is none, so callers insert after ad blocking or at the
     * front.
     */
    private fun findAdsRuleIndex(rules: JSONArray): Int {
        for (i in 0 until rules.length()) {
            val rule = rules.optJSONObject(i)
            if (rule != null) {
                val ruleSet = rule.opt("rule_set")
                if (ruleSet is String && ruleSet == "category-ads-all") return i + 1
                else if (ruleSet is JSONArray && ruleSet.length() > 0 && ruleSet.optString(0) == "category-ads-all") return i + 1
            }
        }
        return 0
    }

    fun changeWireGuardAddress(profile: String): String = try {
        val jsonObject = JSONObject(profile)
        val splits = jsonObject.optJSONArray("local_address") ?: JSONArray()
        var address = ""
        // Only the last IPv4 entry of local_address is used. Earlier IPv4 entries are overwritten
        // on each pass.
        for (i in 0 until splits.length()) if (splits.optString(i).contains('.')) address = splits.optString(i)
        // With no IPv4 entry the profile is only re-serialised, not changed.
        if (address.isNotEmpty()) {
            val addr = address.split("/")
            val split_address = addr[0].split(".")
            val prefixSpec = when (addr[1]) {
                "24" -> "${split_address[0]}.${split_address[1]}.${split_address[2]}"
                "16" -> "${split_address[0]}.${split_address[1]}"
                else -> ""
            }
            val random_address: JSONArray = generateRandomAddresses(prefixSpec, addr[1] == "16")
            // Entries without a dot are kept after the random ones, in their first order.
            for (i in 0 until splits.length()) if (!splits.optString(i).contains('.')) random_address.put(splits.optString(i))
            log(TAG, "changeWireGuardAddress $random_address")
            jsonObject.put("local_address", random_address)
        }
        jsonObject.toString()
    } catch (_: Throwable) {
        ""
    }

    /**
     * Loops until ten distinct addresses exist; this ends because there are 255 values for a /24
     * and 256×255 pairs for a /16, far more than ten. Last octets start at 1, so none end in .0.
     */
    private fun generateRandomAddresses(
        prefixSpec: String,
        isSlash16: Boolean
    ): JSONArray {
        val resultSet = mutableSetOf<Pair<String, String>>()
        val uniqueValues = mutableSetOf<String>()
        val finalAddressList = JSONArray()
        while (finalAddressList.length() < 10) {
            val thirdSegment = (1..255).random()
            if (isSlash16) {
                val secondSegment = (0..255).random()
                val pair = Pair(secondSegment.toString(), thirdSegment.toString())
                if (pair !in resultSet) {
                    resultSet.add(pair)
                    val randomAddress = "$prefixSpec.$secondSegment.$thirdSegment/16"
                    finalAddressList.put(randomAddress)
                }
            } else {
                if (thirdSegment.toString() !in uniqueValues) {
                    uniqueValues.add(thirdSegment.toString())
                    val randomAddress = "$prefixSpec.$thirdSegment/24"
                    finalAddressList.put(randomAddress)
                }
            }
        }
        return finalAddressList
    }

    /**
     * The switches are read on the calling thread and passed into the block, so the launched
     * update uses the values from the moment of the call.
     */
    fun launchRulesUpdate() {
        log(TAG, "updateRulesConfigSettings: ")

        val filename = AppHelper.application.filesDir.toString() + "/configs/config.json"
        val useVpnOnly = prefs.getBoolean("use_vpn_only_Switch", false)
        val skipVpn = prefs.getBoolean("skip_vpn_Switch", false)
        // The path is always filesDir/configs/config.json, the file that ensureConfigFile writes.
        scope.launch(block = rulesUpdateBlock(useVpnOnly, skipVpn, filename))
    }

    private fun rulesUpdateBlock(
        useVpnOnly: Boolean,
        skipVpn: Boolean,
        filename: String
    ): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
        lock.withLock {
            try {
                // skipVpn is checked first, so when both switches are on the skip branch wins. It
                // sends rule sets and domains but no packages; VPN-only sends packages alone; the
                // default sends all three.
                when {
                    skipVpn -> {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        applyConfigSettings(
                            filename,
                            emptySet(),
                            AppRulesAdapter.getAppRules(),
                            AppRulesAdapter.getAppDomains(),
                            true,
                        )
                    }
                    useVpnOnly -> {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        applyConfigSettings(
                            filename,
                            AppRulesAdapter.getAppPackages(),
                            emptySet(),
                            emptySet(),
                            false,
                        )
                    }
                    else -> {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        applyConfigSettings(
                            filename,
                            AppRulesAdapter.getAppPackages(),
                            AppRulesAdapter.getAppRules(),
                            AppRulesAdapter.getAppDomains(),
                            false,
                        )
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only logged; the file is then left as applyConfigSettings last
                // wrote it, or untouched if it failed before writing.
                log(e)
            }
        }
    }

    /**
     * Rewrites the whole config in one pass: DNS server fixup, DNS rules, rule sets, then route
     * rules, all on one parsed tree and saved once. skipVpn flips which side the chosen items and
     * unmatched traffic use. It returns false for an empty path, a missing file or any exception.
     */
    fun applyConfigSettings(
        configPath: String,
        appPackages: Set<String>,
        ruleSetNames: Set<String>,
        domainNames: Set<String>,
        skipVpn: Boolean,
    ): Boolean {
        if (configPath.isEmpty()) return false
        return try {
            val file = File(configPath)
            if (!file.exists()) return false
            val content = file.readText()
            val json = JSONObject(content)
            // Missing dns or route sections are created and attached, so the builders below always
            // get an object that will be saved.
            val dnsObj = json.optJSONObject("dns") ?: JSONObject().also { json.put("dns", it) }
            val routeObj = json.optJSONObject("route") ?: JSONObject().also { json.put("route", it) }
            ensureDirectDnsServer(dnsObj)
            // The same app list is passed to every builder so they agree on which rule-set tags
            // count as user rules.
            val uniqueApps = AppRulesAdapter.apps
            buildDnsRules(dnsObj, appPackages, ruleSetNames, domainNames, skipVpn, uniqueApps)
            updateRuleSets(routeObj, ruleSetNames, uniqueApps)
            buildRouteRules(routeObj, appPackages, ruleSetNames, domainNames, skipVpn, uniqueApps)
            file.writeText(json.toString(2).replace("\\/", "/"))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun ensureDirectDnsServer(dnsObj: JSONObject) {
        val serversArr = dnsObj.optJSONArray("servers") ?: JSONArray()
        var found = false
        for (i in 0 until serversArr.length()) {
            val s = serversArr.optJSONObject(i) ?: continue
            // Only a missing "dns_direct" tag triggers the append below; an existing one is left
            // as it is.
            if (s.has("tag") && s.optString("tag") == "dns_direct") found = true
            if (s.has("tag") && (s.optString("tag") == "dns_resolver" || s.optString("tag") == "dns_remote")) {
                s.put("detour", "fastlocation")
            }
        }
        if (!found) {
            serversArr.put(JSONObject().apply {
                put("tag", "dns_direct")
                put("address", "")
                put("detour", "DIRECT")
            })
        }
    }

    private fun buildDnsRules(
        dnsObj: JSONObject,
        packages: Set<String>,
        rules: Set<String>,
        domains: Set<String>,
        skipVpn: Boolean,
        uniqueApps: List<AppInfo>,
    ) {
        val existingDnsRules = dnsObj.optJSONArray("rules") ?: JSONArray()
        val newDnsRules = JSONArray()
        // Rules built here and the DNS final server always take opposite tags: with skipVpn the
        // chosen items resolve via dns_remote and everything else via dns_direct, and the reverse
        // otherwise.
        val serverTag = if (skipVpn) "dns_remote" else "dns_direct"

        dnsObj.put("final", if (skipVpn) "dns_direct" else "dns_remote")

        // Requested tags that match no known app are ignored, so an unknown tag adds no DNS rule.
        rules.forEach { ruleTag ->
            val matched = uniqueApps.any { it.tag == ruleTag }
            if (matched) {
                newDnsRules.put(JSONObject().apply {
                    put("rule_set", ruleTag)
                    put("server", serverTag)
                })
            }
        }
        // The same domain set is emitted three times, as exact, keyword and suffix matches, each
        // with its own rule. Example: domains {"example.com"} and one matching tag give four new
        // rules ahead of the kept ones.
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            val array = JSONArray().apply { domains.forEach { put(it) } }
            ruleObj.put("domain", array)
            ruleObj.put("server", serverTag)
            newDnsRules.put(ruleObj)
        }
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            val array = JSONArray().apply { domains.forEach { put(it) } }
            ruleObj.put("domain_keyword", array)
            ruleObj.put("server", serverTag)
            newDnsRules.put(ruleObj)
        }
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            val array = JSONArray().apply { domains.forEach { put(it) } }
            ruleObj.put("domain_suffix", array)
            ruleObj.put("server", serverTag)
            newDnsRules.put(ruleObj)
        }
        if (packages.isNotEmpty()) {
            val ruleObj = JSONObject()
            val packagesArray = JSONArray().apply { packages.forEach { put(it) } }
            ruleObj.put("package_name", packagesArray)
            ruleObj.put("server", serverTag)
            newDnsRules.put(ruleObj)
        }
        // Existing rules are appended after the new ones, minus any per-user rules from earlier
        // runs, so the new user rules come first and earlier user choices are not carried over.
        for (i in 0 until existingDnsRules.length()) {
            val rule = existingDnsRules.optJSONObject(i) ?: continue
            val containsPackageName = rule.has("package_name")
            val containsDomain = rule.has("domain")
            val containsDomainKeyword = rule.has("domain_keyword")
            val containsDomainSuffix = rule.has("domain_suffix")
            val ruleSetValue = rule.optString("rule_set")
            val isLinkedToUserApp = ruleSetValue.isNotEmpty() && uniqueApps.any { it.tag == ruleSetValue }
            if (!containsPackageName && !containsDomain && !containsDomainKeyword && !containsDomainSuffix && !isLinkedToUserApp) {
                newDnsRules.put(rule)
            }
        }
        dnsObj.put("rules", newDnsRules)
    }

    private fun updateRuleSets(
        routeObj: JSONObject,
        rules: Set<String>,
        uniqueApps: List<AppInfo>,
    ) {
        val projectPath = AppHelper.application.filesDir.absolutePath
        val existingRuleSets = routeObj.optJSONArray("rule_set") ?: JSONArray()
        val existingRuleSetMap = mutableMapOf<String, JSONObject>()
        for (i in 0 until existingRuleSets.length()) {
            val ruleObj = existingRuleSets.optJSONObject(i) ?: continue
            val tag = ruleObj.optString("tag")
            // If two entries share a tag the later one wins, and entries with no tag collect under
            // "".
            existingRuleSetMap[tag] = ruleObj
        }
        val validUserTags = uniqueApps.map { it.tag }.toSet()
        val preservedRules = mutableSetOf<String>()
        // Every non-user tag is kept whether or not it was asked for, while user tags stay only if
        // they are in rules; a user tag that is no longer chosen drops out.
        existingRuleSetMap.keys.forEach { tag ->
            if (tag !in validUserTags) {
                preservedRules.add(tag)
            }
        }
        preservedRules.addAll(rules)
        val newRuleSetArray = JSONArray()
        preservedRules.forEach { tag ->
            if (tag in existingRuleSetMap) {
                newRuleSetArray.put(existingRuleSetMap[tag])
            } else if (tag in validUserTags) {
                val newRuleObj = JSONObject()
                newRuleObj.put("tag", tag)
                newRuleObj.put("type", "local")
                newRuleObj.put("format", "binary")
                newRuleObj.put("path", File(projectPath, "configs/rules/$tag.srs").absolutePath.replace("\\", "/"))
                newRuleSetArray.put(newRuleObj)
            }
        }
        routeObj.put("rule_set", newRuleSetArray)
    }

    private fun buildRouteRules(
        routeObj: JSONObject,
        packages: Set<String>,
        rules: Set<String>,
        domains: Set<String>,
        skipVpn: Boolean,
        uniqueApps: List<AppInfo>,
    ) {
        // Unmatched traffic and the chosen items always take opposite outbounds: with skipVpn the
        // chosen items go via "fastlocation" and the rest DIRECT, and the reverse otherwise.
        routeObj.put("final", if (skipVpn) "DIRECT" else "fastlocation")
        val existingRoutes = routeObj.optJSONArray("rules") ?: JSONArray()
        val newRoutes = JSONArray()
        val action = if (skipVpn) "fastlocation" else "DIRECT"
        // First pass: sniff, direct_nodes, DNS-hijack and ads rules are copied to the front so
        // they still run before any user rule.
        for (i in 0 until existingRoutes.length()) {
            val rule = existingRoutes.optJSONObject(i) ?: continue
            val isSniff = rule.has("action") && rule.optString("action") == "sniff"
            val isDirectNodes = rule.optString("rule_set") == "direct_nodes"
            val isDnsHijack = rule.has("protocol") && rule.optString("protocol") == "dns" &&
                    rule.has("action") && rule.optString("action") == "hijack-dns"
            val isAdsBlock = rule.has("rule_set") && rule.optString("rule_set") == "category-ads-all"
            // Logical rules are retargeted in place; they are appended in the last pass only if
            // they carry no per-user key.
            if (rule.has("type") && rule.getString("type") == "logical") {
                rule.put("outbound", if (skipVpn) "DIRECT" else "fastlocation")
            }
            if (isSniff || isDirectNodes || isDnsHijack || isAdsBlock) {
                newRoutes.put(rule)
            }
        }
        // Same order as buildDnsRules: app rule sets, then exact, keyword and suffix domain rules,
        // then one package rule.
        rules.forEach { ruleTag ->
            val matched = uniqueApps.any { it.tag == ruleTag }
            if (matched) {
                newRoutes.put(JSONObject().apply {
                    put("rule_set", ruleTag)
                    put("outbound", action)
                })
            }
        }
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            ruleObj.put("domain", JSONArray().apply { domains.forEach { put(it) } })
            ruleObj.put("outbound", action)
            newRoutes.put(ruleObj)
        }
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            ruleObj.put("domain_keyword", JSONArray().apply { domains.forEach { put(it) } })
            ruleObj.put("outbound", action)
            newRoutes.put(ruleObj)
        }
        if (domains.isNotEmpty()) {
            val ruleObj = JSONObject()
            ruleObj.put("domain_suffix", JSONArray().apply { domains.forEach { put(it) } })
            ruleObj.put("outbound", action)
            newRoutes.put(ruleObj)
        }
        if (packages.isNotEmpty()) {
            val ruleObj = JSONObject()
            ruleObj.put("package_name", JSONArray().apply { packages.forEach { put(it) } })
            ruleObj.put("outbound", action)
            newRoutes.put(ruleObj)
        }
        // Last pass appends the remaining rules that are neither per-user nor already copied in
        // the first pass, so no rule is added twice.
        for (i in 0 until existingRoutes.length()) {
            val rule = existingRoutes.optJSONObject(i) ?: continue
            val containsPackageName = rule.has("package_name")
            val containsDomain = rule.has("domain")
            val containsDomainKeyword = rule.has("domain_keyword")
            val containsDomainSuffix = rule.has("domain_suffix")
            val ruleSetValue = rule.optString("rule_set")
            val isLinkedToUserApp = ruleSetValue.isNotEmpty() && uniqueApps.any { it.tag == ruleSetValue }
            val isSniff = rule.has("action") && rule.optString("action") == "sniff"
            val isDirectNodes = ruleSetValue == "direct_nodes"
            val isDnsHijack = rule.has("protocol") && rule.optString("protocol") == "dns" &&
                    rule.has("action") && rule.optString("action") == "hijack-dns"
            val isAdsBlock = rule.has("rule_set") && rule.optString("rule_set") == "category-ads-all"
            if (!containsPackageName && !containsDomain && !containsDomainKeyword && !containsDomainSuffix && !isLinkedToUserApp &&
                !isSniff && !isDirectNodes && !isDnsHijack && !isAdsBlock
            ) {
                newRoutes.put(rule)
            }
        }
        routeObj.put("rules", newRoutes)
    }

    /**
     * Returns null when the bundled asset is missing or cannot be read.
     */
    fun readDefaultConfig(assets: android.content.res.AssetManager): String? =
        runCatching {
            assets.open("ralsavo/config.json").bufferedReader().use { it.readText() }
        }.getOrNull()

    /**
     * The file argument is a base directory that gets a configs subfolder. An existing config is
     * returned untouched unless the stored config_version_code is below 216; otherwise the bundled
     * config and ads rule set are copied in. Any exception makes the result null.
     */
    fun ensureConfigFile(file: File, assets: android.content.res.AssetManager): File? =
        runCatching {
            val configDir = File(file, "configs").also { if (!it.exists()) it.mkdirs() }
            val configFile = File(configDir, "config.json")

            // Configs written before version 216 get replaced by the bundled default.
            val isOldConfig = PreferenceStore.getInstance().getInt("config_version_code", 0) < 216
            log(TAG, "是否旧的配置文件：$isOldConfig")

            if (configFile.exists() && !isOldConfig) return@runCatching configFile
            // Runs only on the first-install or replace path, before any file is written.
            EventTracker.sendAll(EventTracker().apply { register("a_launch_2", null) })

            val srsDir = File(configDir, "ads").also { if (!it.exists()) it.mkdirs() }
            val adsFile = File(srsDir, "geosite-category-ads-all.srs")

            // If the bundled config is missing or empty, nothing is written and the version stays
            // old, so the next call tries again; the returned File may then not exist.
            readDefaultConfig(assets)?.takeIf { it.isNotEmpty() }
                ?.let {
                    assets.open("ralsavo/geosite-category-ads-all.srs")
                        .use { ins -> FileOutputStream(adsFile).use { outs -> ins.copyTo(outs) } }
                    // The ads file is copied first so that the path written into the config
                    // already points at a real file.
                    configFile.writeText(injectAdsRulePath(it, adsFile.absolutePath))
                    // Recording 216 is what makes later calls take the early return above.
                    PreferenceStore.getInstance().putInt("config_version_code", 216)
                }
            configFile
        }.getOrNull()

    private const val TAG = "RalsaVoSettingUtils"

    private fun log(tag: String, message: String) = android.util.Log.d(tag, message)

    /**
     * Logs the throwable at warning level under the fixed TAG, unlike the two-argument overload,
     * which takes its tag from the caller.
     */
    private fun log(e: Throwable) = android.util.Log.w(TAG, e)
}
