package com.pack.deeply.words.pages.activity

import android.Manifest.permission.*
import android.app.Activity
import android.content.*
import android.content.pm.*
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.common.AppHelper
import app.databinding.*
import app.dialog.ThemeSelectDialog
import app.home.HomeFragment2
import app.home.RulesFragment
import app.premium.RuleType
import app.productlist.SiteViewHolder
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.pack.deeply.words.AppStart
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Locale

/** The settings as a user reaches them from the start: the mine tab, its screens and the config they write. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SettingScreensTest {
    /**
     * These fields are set up again for every test: each test gets its own backend and main
     * activity, and the backend is stopped afterwards.
     */
    private val backend: BackendServer = AppStart.startBackend()
    private val main = AppStart.untilMainActivity()
    private val app = main.application
    /**
     * The config file the app writes and the tests read back.
     */
    private val config = File(app.filesDir, "configs/config.json")

    @After
    fun stopBackend() = backend.stop()

    private fun mineTab(): HomeFragment2 {
        val tabs = main.binding!!.tabLayout
        // The mine tab is the last tab; idling lets its fragment attach under the last title's
        // tag.
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1))
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag(main.titles.last()) as HomeFragment2
    }

    /** The next activity the app started (skipping any started before it), created and resumed. */
    private fun <T : Activity> opened(cls: Class<T>) = generateSequence { shadowOf(app).nextStartedActivity }
        .first { it.component?.className == cls.name }.let { Robolectric.buildActivity(cls, it).setup() }

    /** Opens the screen the mine tab started for a result, lets [use] choose, and hands its result back to the tab. */
    private fun <T : Activity> forResult(cls: Class<T>, use: (T) -> Unit) {
        // The pending request is taken first, so the result goes back under its request code.
        val request = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(cls, request.intent).setup().get()
        use(screen)
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun rows(list: RecyclerView): List<View> {
        // Measure and layout give the list its child views; idling lets posted work run.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); ShadowLooper.idleMainLooper()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theSettingsChosenFromTheMineTabAreSavedAndReadWhereTheAppReadsThem() {
        val mine = mineTab()
        val tab = mine.binding!!
        tab.protocolEntry.performClick()
        forResult(ProtocolActivity::class.java) {
            val binding = it.binding as ThumbnailListRowBinding
            rows(binding.recyclerList)[1].performClick() // trojan
            // iconView confirms the choice and returns it as the result.
            binding.iconView.performClick()
        }
        assertEquals("trojan", AppHelper.protocolSwitch)
        assertEquals("Trojan", tab.protocolText.text.toString())

        tab.smartHopText.performClick()
        forResult(SmartHobActivity::class.java) {
            (it.binding as IconGridBinding).rightRoot.performClick() // hop only
            (it.binding as IconGridBinding).rightIcon.performClick()
        }
        assertEquals("Hop only", tab.smartHopText.text.toString())

        // Ad block rejects through the config's AdBlock selector.
        tab.adblockSwitch.performClick()
        // The config is rewritten asynchronously, so the test polls the file until it has the
        // REJECT default.
        assertTrue(AppStart.until { config.readText().contains("\"default\": \"REJECT\"") })

        // The kill switch asks for the VPN consent first, then explains the system settings.
        tab.killSwitchEntry.performClick()
        // The VPN consent is granted by answering its request with RESULT_OK.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        opened(KillSwitchActivity::class.java)
        assertTrue(PreferenceStore.getInstance().getBoolean("user_use_kill_switch", false))

        tab.moreSettingsButton.performClick()
        val settings = opened(SettingActivity::class.java).get().binding as SwitchRowBinding
        settings.leftPanel.performClick()
        val language = opened(LanguageActivity::class.java).get().binding as LanguageBinding
        rows(language.recyclerView)[2].performClick() // Deutsch
        language.clickView.performClick()
        assertEquals("de", AppHelper.appLanguage)
        assertEquals("de", PreferenceStore.getInstance().getString("user_language", ""))
        // Choosing a language also changes the JVM's default locale.
        assertEquals("de", Locale.getDefault().language)

        // Last: the new night mode recreates the open screens.
        settings.valueView.performClick()
        val theme = ShadowDialog.getLatestDialog() as ThemeSelectDialog
        theme.binding.dark.performClick()
        theme.binding.itemDialogOk.performClick()
        assertEquals("Dark", AppHelper.appThemeType)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun splitTunnellingFromTheMineTabFetchesTheUserStatusThenWritesTheModeAndAnAddedAppIntoTheConfig() {
        // Read only between the writer's rewrites (an empty file reads as null).
        fun route() = runCatching { JSONObject(config.readText()).getJSONObject("route") }.getOrNull()
        val pm = shadowOf(app.packageManager)
        // An installed, launchable app with INTERNET gives the rules screen the Mail row the test
        // adds later.
        pm.installPackage(PackageInfo().apply {
            packageName = "org.example.mail"
            requestedPermissions = arrayOf(INTERNET)
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.mail"; nonLocalizedLabel = "Mail" }
        })
        val launcher = ComponentName("org.example.mail", "Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Without QUERY_ALL_PACKAGES the app's package query would not see the installed package.
        shadowOf(app).grantPermissions(QUERY_ALL_PACKAGES)

        // With no domain lists saved, the tab fetches the user status from the server before the screen opens.
        val fetched = backend.calls.count { it == "u_user_info" }
        mineTab().binding!!.splitTunnelingEntry.performClick()
        val intent = AppStart.nextStarted(main, SplitTunnelingActivity::class.java)
        assertTrue(backend.calls.count { it == "u_user_info" } > fetched)
        val split = Robolectric.buildActivity(SplitTunnelingActivity::class.java, intent).setup().get()
        val binding = split.binding!!

        // A free user's switch stays off and opens the paywall; a purchase there, restored, makes the user VIP.
        binding.vpnOnlySwitch.performClick()
        assertFalse(binding.vpnOnlySwitch.checked)
        val paywall = opened(PremiumActivity::class.java).get()
        assertEquals("vpnonly", paywall.premiumType)
        assertTrue(AppStart.until { paywall.pendingPurchase != null })
        BillingClient.giveTestPurchase(paywall.pendingPurchase!!.first.productId)
        (paywall.binding as LottieListBinding).titleView.performClick()
        assertTrue(AppStart.until { paywall.isFinishing })
        binding.vpnOnlySwitch.performClick()
        (opened(PremiumActivity::class.java).get().binding as LottieListBinding).iconView.performClick()
        assertTrue(AppStart.until { AppHelper.loadingFlow.value })

        // Skip VPN sends all but the chosen traffic direct; turning VPN only on turns it off.
        binding.skipVpnSwitch.performClick()
        // Route reads are polled because the writer rewrites the file after each switch.
        assertTrue(AppStart.until { route()?.optString("final") == "DIRECT" })
        binding.vpnOnlySwitch.performClick()
        assertFalse(binding.skipVpnSwitch.checked)
        assertTrue(AppStart.until { route()?.optString("final") == "fastlocation" })

        binding.vpnOnlyEntry.performClick()
        val rules = opened(AddRulesActivity::class.java)
        rules.pause().resume() // back from the note on listing apps
        lateinit var page: RulesFragment
        // The Mail row on the page, laid out afresh on each call, or null while the list is still
        // loading.
        fun row(name: String) = rows(page.binding!!.recyclerView).map { page.binding!!.recyclerView.getChildViewHolder(it) as SiteViewHolder }
            .firstOrNull { it.binding.nameView.text.toString() == name }
        assertTrue(AppStart.until {
            // The page is looked up inside the poll because the fragment may not exist yet when
            // polling starts.
            page = rules.get().supportFragmentManager.fragments.filterIsInstance<RulesFragment>().first { it.ruleType == RuleType.TYPE_UNADDED_USE }
            row("Mail") != null
        })
        row("Mail")!!.binding.addButton.performClick()
        // The rules screen is torn down before the route is read for the added package.
        rules.pause().stop().destroy()
        assertTrue(AppStart.until { route().toString().contains("\"package_name\":[\"org.example.mail\"]") })
        // Exactly one rule carries package_name; single fails the test on none or several.
        val rule = route()!!.getJSONArray("rules").let { r -> (0 until r.length()).map { r.getJSONObject(it) } }.single { it.has("package_name") }
        assertEquals("DIRECT", rule.getString("outbound"))
        // Adding an app leaves final at fastlocation, where VPN only set it.
        assertEquals("fastlocation", route()!!.getString("final"))
    }
}
