package com.pack.deeply.words.pages.activity

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.common.AppHelper
import app.home.RulesFragment
import app.premium.RuleType
import app.productlist.SiteViewHolder
import app.ralsavo.config.PreferenceStore
import app.ralsavo.config.RalsaVoSettingUtils
import com.pack.deeply.words.app.SoApplication
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddRulesActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Waits on the main looper until [done] holds (the lists and the config are written off it). */
    private fun until(done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun rows(fragment: RulesFragment): List<SiteViewHolder> {
        val list = fragment.binding!!.recyclerView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as SiteViewHolder }
    }

    @Test
    fun anInstalledAppAndAWebsiteAddedToTheSkipRulesAreInTheWrittenConfig() {
        // What SoApplication.onCreate sets before the hidden key stops it, and the bundled config.
        AppHelper.application = SoApplication().also {
            ReflectionHelpers.callInstanceMethod<Any>(it, "attach", ClassParameter.from(Context::class.java, app.baseContext))
        }
        val config = File(app.filesDir, "configs/config.json")
        config.parentFile!!.mkdirs()
        config.writeText(RalsaVoSettingUtils.readDefaultConfig(app.assets)!!)
        // An installed app that uses the internet and has a launcher entry.
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "org.example.mail"
            requestedPermissions = arrayOf(Manifest.permission.INTERNET)
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.mail"; nonLocalizedLabel = "Mail" }
        })
        val main = ComponentName("org.example.mail", "org.example.mail.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        shadowOf(app).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES)
        PreferenceStore.getInstance().putBoolean("show_apps_install", true)

        val controller = Robolectric.buildActivity(AddRulesActivity::class.java, Intent(app, AddRulesActivity::class.java).putExtra("add_type", 0)).setup()
        val activity = controller.get()
        lateinit var page: RulesFragment
        until {
            page = activity.supportFragmentManager.fragments.filterIsInstance<RulesFragment>().first { it.ruleType == RuleType.TYPE_UNADDED_SKIP }
            rows(page).any { it.binding.nameView.text.toString() == "Mail" }
        }
        rows(page).first { it.binding.nameView.text.toString() == "Mail" }.binding.addButton.performClick()
        rows(page).first { it.binding.nameView.text.toString() == "Add Website" }.binding.addButton.performClick()
        val sheet = page.stateLazy.value
        sheet.binding.input.setText("news.example.org")
        sheet.binding.btnAdd.performClick()

        controller.pause().stop().destroy()
        until { config.readText().contains("news.example.org") }
        val route = JSONObject(config.readText()).getJSONObject("route").getJSONArray("rules")
        val rules = (0 until route.length()).map { route.getJSONObject(it) }
        assertTrue(rules.any { it.optJSONArray("package_name")?.toString()?.contains("org.example.mail") == true && it.getString("outbound") == "DIRECT" })
        assertTrue(rules.any { it.optJSONArray("domain")?.toString()?.contains("news.example.org") == true && it.getString("outbound") == "DIRECT" })
    }
}
