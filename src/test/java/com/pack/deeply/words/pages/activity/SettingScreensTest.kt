package com.pack.deeply.words.pages.activity

import android.Manifest.permission.*
import android.app.Application
import android.content.*
import android.content.pm.*
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.common.AppHelper
import com.pack.deeply.words.AppStart
import app.databinding.*
import app.dialog.ThemeSelectDialog
import app.home.RulesFragment
import app.premium.RuleType
import app.productlist.SiteViewHolder
import app.ralsavo.config.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val config = File(app.filesDir, "configs/config.json")
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun bundledConfig() {
        // What SoApplication.onCreate sets before the hidden key stops it, and the config it writes.
        AppStart.setAppHelperApplication()
        config.parentFile!!.mkdirs()
        config.writeText(RalsaVoSettingUtils.readDefaultConfig(app.assets)!!)
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun until(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(25) }
        fail("timed out")
    }

    @Test
    fun aChosenLanguageIsApplied() {
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val binding = screen.binding as LanguageBinding
        rows(binding.recyclerView)[2].performClick() // Deutsch
        binding.clickView.performClick()
        assertEquals("de", AppHelper.appLanguage)
        assertEquals("de", Locale.getDefault().language)
        assertEquals("de", app.resources.configuration.locales[0].language)
    }

    @Test
    fun aChosenProtocolIsSavedAndReturnedToTheMineTab() {
        // Writing it into the config (RalsaVoConfigBuilder) goes through NetworkMonitor, whose start needs the hidden key.
        val screen = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        val binding = screen.binding as ThumbnailListRowBinding
        rows(binding.recyclerList)[1].performClick() // trojan
        assertEquals("trojan", AppHelper.protocolSwitch)
        binding.iconView.performClick()
        assertEquals(100, shadowOf(screen).resultCode)
        assertEquals("trojan", shadowOf(screen).resultIntent.getStringExtra("type"))
    }

    @Test
    fun theChosenThemeIsApplied() {
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        (screen.binding as SwitchRowBinding).valueView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ThemeSelectDialog
        dialog.binding.dark.performClick()
        dialog.binding.itemDialogOk.performClick()
        assertEquals("Dark", AppHelper.appThemeType)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun anAppAndAWebsiteAddedToTheRulesAreInTheWrittenConfig() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "org.example.mail"
            requestedPermissions = arrayOf(INTERNET)
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.mail"; nonLocalizedLabel = "Mail" }
        })
        val main = ComponentName("org.example.mail", "Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        shadowOf(app).grantPermissions(QUERY_ALL_PACKAGES)
        PreferenceStore.getInstance().putBoolean("show_apps_install", true)

        val controller = Robolectric.buildActivity(AddRulesActivity::class.java).setup()
        lateinit var page: RulesFragment
        fun row(name: String) = rows(page.binding!!.recyclerView).map { page.binding!!.recyclerView.getChildViewHolder(it) as SiteViewHolder }
            .firstOrNull { it.binding.nameView.text.toString() == name }
        until {
            page = controller.get().supportFragmentManager.fragments.filterIsInstance<RulesFragment>().first { it.ruleType == RuleType.TYPE_UNADDED_SKIP }
            row("Mail") != null
        }
        row("Mail")!!.binding.addButton.performClick()
        row("Add Website")!!.binding.addButton.performClick()
        page.stateLazy.value.binding.input.setText("news.example.org")
        page.stateLazy.value.binding.btnAdd.performClick()

        controller.pause().stop().destroy()
        until { config.readText().contains("news.example.org") }
        val route = JSONObject(config.readText()).getJSONObject("route").getJSONArray("rules")
        val direct = (0 until route.length()).map { route.getJSONObject(it) }.filter { it.optString("outbound") == "DIRECT" }.toString()
        assertTrue(direct.contains("\"package_name\":[\"org.example.mail\"]"))
        assertTrue(direct.contains("\"domain\":[\"news.example.org\"]"))
    }
}
