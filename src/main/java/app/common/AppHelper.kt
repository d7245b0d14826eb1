/*
 * AppHelper is a process-wide singleton that holds shared app state and small helpers. It keeps
 * the application reference, coroutine jobs and several MutableStateFlows that screens observe
 * through the two lifecycle-aware collect helpers. Most settings are properties that read or write
 * PreferenceStore on every access rather than caching. It also bridges an OkHttp call into a
 * suspend function, vibrates briefly, builds the premium screen intent and switches the app
 * locale. PreferenceStore must be usable before AppHelper is first touched, because loginStateFlow
 * reads from it during object initialization.
 */
package app.common

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.instances.ServerInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ui.motion.AppContext
import ui.motion.LanguageItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.purchase.RemoteUtils
import com.pack.deeply.words.app.SoApplication
import com.pack.deeply.words.pages.activity.PremiumActivity
import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import util.Flags
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.os.VibrationEffect
import android.os.Vibrator
import android.app.LocaleManager
import java.util.Locale

object AppHelper {

    /**
     * Must be assigned before checkNetwareValid runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: SoApplication

    var initialized: Boolean = false

    var mainScope: Job? = null
    var ioScope: Job? = null

    val counterFlow = MutableStateFlow(0)

    val languageFlow = MutableStateFlow("")

    /**
     * Starts as ("off", empty list); the list half is nullable, so observers must handle null as
     * well as empty.
     */
    val syncStatusFlow = MutableStateFlow<Pair<String, List<ServerInfo>?>>(Pair("off", emptyList()))
    val loadingFlow = MutableStateFlow(false)
    /** While true the 4K hub view model offers no trial server list (it publishes its status code instead). */
    val mainFlow = MutableStateFlow(false)

    /** True when the active network has been validated as reaching the internet. */
    fun checkNetwareValid(): Boolean {
        // A missing ConnectivityManager or no active network (null capabilities) both yield false
        // instead of throwing.
        val cm = application.getSystemService(android.net.ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        // VALIDATED means the system confirmed internet reachability, so a connected network
        // behind a captive portal still returns false.
        return caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Read only once, when the object is initialized; later changes to the stored flag reach
     * observers only if the flow's value is set too.
     */
    val loginStateFlow = MutableStateFlow(PreferenceStore.getInstance().let { it.getBoolean("user_is_login", false) })
    val refreshFlow = MutableStateFlow(false)
    /**
     * Mutable, so entries can be added or removed at runtime; the declared order is kept.
     */
    val supportedLanguages: MutableList<LanguageItem> = mutableListOf(
        LanguageItem("English", Locale.ENGLISH, "英语"),
        LanguageItem("العربية", Locale("ar", "MA"), "沙特阿拉伯"),
        LanguageItem("Deutsch", Locale.GERMANY, "德语"),
        LanguageItem("Español", Locale("es", "ES"), "西班牙语"),
        LanguageItem("Français", Locale.FRANCE, "法语"),
        LanguageItem("हिंदी", Locale("hi", "IN"), "印地语"),
        LanguageItem("Bahasa Indonesia", Locale("id", "ID"), "印尼语"),
        LanguageItem("Italiano", Locale.ITALIAN, "意大利语"),
        LanguageItem("日本語", Locale.JAPANESE, "日本语"),
        LanguageItem("한국의", Locale.KOREA, "韩语"),
        LanguageItem("Nederlands", Locale("nl", "NL"), "荷兰语"),
        LanguageItem("Polski", Locale("pl", "PL"), "波兰语"),
        LanguageItem("Português", Locale("pt", "PT"), "葡萄牙语"),
        LanguageItem("Română", Locale("ro", "RO"), "罗马尼亚语"),
        LanguageItem("Русский", Locale("ru", "RU"), "俄语"),
        LanguageItem("Svenska", Locale("sv", "SE"), "瑞典语"),
        LanguageItem("ภาษาไทย", Locale("th", "TH"), "泰语"),
        LanguageItem("Türk dili", Locale("tr", "TR"), "土耳其语"),
        LanguageItem("繁體中文", Locale("zh", "TW"), "中文"),
    )

    /**
     * Defaults to "auto" when nothing is stored; each get reads the store again and each set
     * writes through at once.
     */
    var protocolSwitch
        get() = PreferenceStore.getInstance().let { it.getString("protocol_switch", "auto") }
        set(value) = PreferenceStore.getInstance().putString("protocol_switch", value)

    val serverListUrl
        get() = PreferenceStore.getInstance().let { it.getString("server_list_url", "") }

    val appThemeType
        get() = PreferenceStore.getInstance().let { it.getString("app_theme_type", "System") }

    var userToken: String
            get() = PreferenceStore.getInstance().let { it.getString("user_token", "") }
            set(value) {
                PreferenceStore.getInstance().let { it.putString("user_token", value) }
            }

    var userInfo: String
            get() = PreferenceStore.getInstance().let { it.getString("user_info", "") }
            set(value) {
                PreferenceStore.getInstance().let { it.putString("user_info", value) }
            }

    val firstOpenTimeForPay
        get() = PreferenceStore.getInstance().let { it.getLong("app_first_open_time_for_pay", 0L) }

    var firstCountry
        get() = PreferenceStore.getInstance().let { it.getString("first_country", "") }
        set(value) = PreferenceStore.getInstance().putString("first_country", value)

    /**
     * Defaults to -1, which keeps "never stored" apart from a stored 0.
     */
    val freePremiumHubTime
        get() = PreferenceStore.getInstance().let { it.getLong("free_premium_hub_time", -1L) }

    /**
     * Holds only a language code such as "en", because applyLanguage stores item.locale.language
     * here.
     */
    val appLanguage
        get() = PreferenceStore.getInstance().let { it.getString("app_language", "en") }

    val ntpTime
        get() = PreferenceStore.getInstance().let { it.getLong("ntp_time", 0L) }

    fun <T> collectInViewLifecycle(
        fragment: Fragment,
        flow: Flow<T>,
        collect: (T) -> Unit
    ) {
        // Scoped to the view lifecycle, so collection ends when the view is destroyed;
        // viewLifecycleOwner throws if the fragment has no view, so call this only while a view
        // exists.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on each return, so a StateFlow
            // sends its current value to collect again after every restart.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { collect(it) }
            }
        }
    }

    fun <T> collectInLifecycle(
        activity: LifecycleOwner,
        flow: Flow<T>,
        collect: (T) -> Unit
    ) {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { collect(it) }
            }
        }
    }

    /**
     * Suspends until the continuation handed to ServerHolder is resumed; if enqueue itself throws,
     * Flags.complete receives the continuation with null instead.
     */
    suspend fun awaitResponse(call: RealCall): Response {
        return suspendCancellableCoroutine { continuation ->
            runCatching {
                call.enqueue(ServerHolder(continuation))
            }.onFailure {
                Flags.complete(continuation, null)
            }
        }
    }

    fun vibrate(context: Context) {
        val vibrator = context.getSystemService("vibrator") as Vibrator
        if (vibrator.hasVibrator()) {
            // VibrationEffect exists from API 26; older devices use the duration-only overload
            // with the same 50 ms pulse.
            if (Build.VERSION.SDK_INT >= 26) {
                val effect = VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(effect)
            } else {
                vibrator.vibrate(50L)
            }
        }
    }

    fun createPremiumIntent(context: Context, type: String): Intent {
        RemoteUtils.tag
        // The remote config flag "Payment_Simple" selects which premium activity opens; the
        // caller's type string travels as the "type" extra.
        val targetClass = if (AppContext.config().isEnabled("Payment_Simple")) {
            PremiumSimpleActivity::class.java
        } else {
            PremiumActivity::class.java
        }
        return Intent(context, targetClass).apply {
            putExtra("type", type)
        }
    }

    fun applyLanguage(context: Context, item: LanguageItem) {
        // Only the language part is stored, so Locale("zh", "TW") is saved as "zh" and the region
        // is lost.
        PreferenceStore.getInstance().let { it.putString("app_language", item.locale.language) }
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val config = resources.configuration
        config.setLocale(item.locale)

        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocales(LocaleList(item.locale))
        }

        context.createConfigurationContext(config)

        // Built from the language code alone, so Português becomes "pt" rather than "pt-PT" both
        // here and in the API 33+ per-app locale below.
        val languageTags = LocaleListCompat.forLanguageTags(item.locale.language)
        if (Build.VERSION.SDK_INT >= 33) {
            (context.getSystemService("locale") as LocaleManager)
                .applicationLocales = LocaleList.forLanguageTags(languageTags.toLanguageTags())
        }
        // Falls back to item.locale when the tag list has no first entry.
        Locale.setDefault(languageTags[0] ?: item.locale)
        // Changes the passed context's own resources in place, so only resources read afterward
        // use the new locale.
        context.resources.updateConfiguration(config, displayMetrics)
        // Stores the same language code a second time under "user_language".
        PreferenceStore.getInstance().putString("user_language", item.locale.language)
    }
}
