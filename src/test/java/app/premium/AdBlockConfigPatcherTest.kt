/*
 * Writes a small config with one DNS rule and an AdBlock selector to a temp file.
 * AdBlockConfigPatcher then patches it with the switch on or off, and the test reads the file back
 * after each patch. On must put a rule_set rule first and set the selector's default to REJECT.
 * Off must restore the default and drop the ads rule. Two on patches in a row must still leave
 * only one ads rule.
 */
package app.premium

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBlockConfigPatcherTest {
    @get:Rule val dir = TemporaryFolder()

    /**
     * The selector's default starts as fastlocation, which is the value switching off must bring
     * back.
     */
    private val config = """{"dns":{"rules":[{"server":"local"}]},
        "outbounds":[{"type":"selector","tag":"AdBlock","default":"fastlocation"}]}"""

    @Test
    fun switchingAdBlockOnPutsTheAdsRuleFirstAndRejectsThroughTheSelector() = runBlocking {
        val file = dir.newFile("config.json").apply { writeText(config) }
        AdBlockConfigPatcher(file, true).patch()
        val on = JSONObject(file.readText())
        val rules = on.getJSONObject("dns").getJSONArray("rules")
        assertEquals("category-ads-all", rules.getJSONObject(0).getJSONArray("rule_set").getString(0))
        // The existing local rule moves down to index 1 rather than being replaced.
        assertEquals("local", rules.getJSONObject(1).getString("server"))
        assertEquals("REJECT", on.getJSONArray("outbounds").getJSONObject(0).getString("default"))

        AdBlockConfigPatcher(file, false).patch()
        val off = JSONObject(file.readText())
        assertEquals("fastlocation", off.getJSONArray("outbounds").getJSONObject(0).getString("default"))
    }

    @Test
    fun repeatedPatchesKeepOneAdsRuleAndSwitchingOffRemovesIt() = runBlocking {
        val file = dir.newFile("config.json").apply { writeText(config) }
        AdBlockConfigPatcher(file, true).patch()
        AdBlockConfigPatcher(file, true).patch()
        val rules = JSONObject(file.readText()).getJSONObject("dns").getJSONArray("rules")
        // Two rules after two on patches: one ads rule plus the original local rule, not a second
        // copy.
        assertEquals(2, rules.length())

        AdBlockConfigPatcher(file, false).patch()
        val off = JSONObject(file.readText()).getJSONObject("dns").getJSONArray("rules")
        // Off removes the ads rule and leaves only the original rule.
        assertEquals(1, off.length())
        assertEquals("local", off.getJSONObject(0).getString("server"))
    }
}
