package app.home

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ralsavo.config.PreferenceStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFragment2Test {
    @Test
    fun theProtocolRowOpensTheChooserAndShowsTheChoiceAndTheAdBlockSwitchSavesItsState() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = HomeFragment2()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val binding = tab.binding!!

        binding.protocolEntry.performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(ProtocolActivity::class.java.name, request.intent.component!!.className)
        PreferenceStore.getInstance().putString("protocol_switch", "trojan")
        shadowOf(host).receiveResult(request.intent, 100, Intent())
        assertEquals("Trojan", binding.protocolText.text.toString())

        // The in-app remote-config defaults, as the start loads them (no "adblock_switch" flag set).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        binding.adblockSwitch.performClick()
        assertTrue(PreferenceStore.getInstance().getBoolean("user_use_adblock", false))
    }
}
